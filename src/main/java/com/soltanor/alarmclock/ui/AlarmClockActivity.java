/*
 * Main clock screen, hosting the alarm list fragment under a toolbar. The toolbar's message button
 * shows how many remote alarms are pending, and a dot shows whether new messages exist. Both are
 * seeded in onCreate and later updated by the REMOTE_ALARM_DATE_CHANGED and NEW_MESSAGE EventBus
 * events. onResume asks the remote alarm and message managers to refresh, at most once every three
 * minutes. A new alarm returned by NewAlarmActivity is handed to the fragment. Tapping the message
 * button opens RemoteAlarmPop, which shows the first pending remote alarm and sends the agree or
 * decline choice to RemoteAlarmManager.
 */
package com.soltanor.alarmclock.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.GradientBackground;
import com.soltanor.alarmclock.drawable.TransparentDrawable;
import com.soltanor.alarmclock.alarms.TimeFormatter;
import com.soltanor.alarmclock.helper.UmengUpdateHelper;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.RemoteAlarmManager;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.umeng.message.PushAgent;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class AlarmClockActivity extends BaseActivity	{
	/**
	 * Passed to NewAlarmActivity and checked again in onActivityResult to recognise its result.
	 */
	private static final int REQUEST_NEW_ALARM = 100;


	@InjectView(R.id.tool_bar)
	View mToolBar;

	@InjectView(R.id.msg_count)
	TextView mMsgCount;

	@InjectView(R.id.btn_message)
	View mBtnMessage;

	@InjectView(R.id.dot)
	View dot;

	private RemoteAlarmPop remoteAlarmPop;

	/**
	 * Starts at 0, so the first onResume always refreshes.
	 */
	private long lastRefreshTime;

	private AlarmClockFragment clockFragment;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_clock);
        UmengUpdateHelper.initUmengUpdate(this);
        enablePush();
        EventBus.getDefault().register(this);
        // Must precede the two seeding calls below, which write to the injected views.
        ButterKnife.inject(this);
        // 初始化未通知的远程闹钟数量
        onRemoteAlarmDateChanged(RemoteAlarmManager.getInstance().getAlarmCount());
        // 是否显示未读消息
        onNewMessage(MessagesManager.getInstance().hasNewMessage());
        // Kept so that onActivityResult can add a new alarm to this fragment.
        clockFragment = (AlarmClockFragment) getFragmentManager().findFragmentById(R.id.clock_fragment);
        // Fades the toolbar background from the given color at the top to transparent at the
        // bottom.
        GradientBackground bg = new GradientBackground(0x9B000000, Color.TRANSPARENT, GradientBackground.Orientation.TOP_BOTTOM);
        ViewUtils.setBackground(mToolBar,bg);
    }
	private void enablePush() {
		UmengRegisterCallback register = new UmengRegisterCallback(this);
		PushAgent pushAgent = PushAgent.getInstance(this);
		pushAgent.enable(register);
	}


	@OnClick(R.id.btn_menu)
	void openMenu() {
		Intent menuIntent = new Intent(this, MenusActivity.class);
		startActivity(menuIntent);
	}

	@OnClick(R.id.btn_add_alarm)
	void addNewAlarm() {
		NewAlarmActivity.start(this, REQUEST_NEW_ALARM);
	}

	@OnClick(R.id.btn_message)
	void openMessage() {
		// Created on first use and reused afterwards, so its cached animations and pivot persist.
		if (remoteAlarmPop == null) remoteAlarmPop = new RemoteAlarmPop();
		// May be null. show then does nothing.
		RemoteAlarm alarm = RemoteAlarmManager.getInstance().getFirstAlarm();
		remoteAlarmPop.show(alarm);
	}

	@Subcriber(tag="REMOTE_ALARM_DATE_CHANGED")
	private void onRemoteAlarmDateChanged(int newAlarmCount) {
		if (newAlarmCount < 0) newAlarmCount = 0;
		int visibility = newAlarmCount > 0 ? View.VISIBLE : View.INVISIBLE;
		ViewUtils.setVisibility(mBtnMessage, visibility);
		String tx = newAlarmCount > 9 ? "9+" : String.valueOf(newAlarmCount);
		mMsgCount.setText(tx);
	}

	@Subcriber(tag="NEW_MESSAGE")
	void onNewMessage(boolean hasNewMessage) {
		// GONE, unlike the message button, so the hidden dot takes no space.
		int visibility = hasNewMessage ? View.VISIBLE : View.GONE;
		ViewUtils.setVisibility(dot, visibility);
	}

	@Override
	protected void onResume() {
		super.onResume();
		long  time = System.currentTimeMillis();
		// 3 * 60 * 1000 = 180000 ms. A resume 100 s after the last refresh skips it, and one 200 s
		// after triggers it and moves the mark.
		if (time - lastRefreshTime >= 3 * 60 * 1000) {
			lastRefreshTime = time;
			RemoteAlarmManager.getInstance().checkUpdate();
			MessagesManager.getInstance().fetchMessages();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result for REQUEST_NEW_ALARM that carries data is handled here. Anything
		// else, including a matching request with null data, goes to the superclass.
		if (resultCode == RESULT_OK && requestCode == REQUEST_NEW_ALARM && data != null) {
			Alarm newAlarm = data.getParcelableExtra("alarm");
			if (newAlarm != null) {
				clockFragment.addAlarm(newAlarm);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	/**
	 * Full-screen popup anchored below the message button. It shows one remote alarm, held in
	 * alarm, which is cleared as soon as dismissal starts.
	 */
	class RemoteAlarmPop extends PopupWindow {
		@InjectView(R.id.from)
		TextView from;

		@InjectView(R.id.time)
		TextView time;

		@InjectView(R.id.repeat)
		TextView repeat;

		@InjectView(R.id.triangle)
		ImageView triangle;

		@InjectView(R.id.preview)
		ImageView preview;

		@InjectView(R.id.label)
		TextView label;

		/**
		 * Preview images are loaded in RGB_565 without memory or disk caching. The view is cleared
		 * before each load so an earlier preview does not linger.
		 */
		DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.resetViewBeforeLoading(true)
		.cacheOnDisk(false)
		.cacheInMemory(false)
		.build();
		private RemoteAlarm alarm;
		View contentView;
		/**
		 * Pivot x for the dismiss scale. It is set by computeTrianglePosition during the first
		 * show, so the popup must be shown before the dismiss animation is first built.
		 */
		private float centerX;

		private AnimationSet dismissAnimation;

		private AnimationSet showAnimation;

		/**
		 * Match-parent size with a transparent background drawable, plus outside-touchable and
		 * focusable, lets outside taps and Back reach dismiss. Animation style 0 turns off the
		 * window animation, so only the content view's own animations play.
		 */
		RemoteAlarmPop() {
			contentView = getLayoutInflater().inflate(R.layout.pop_remote_alarm, null);
			ButterKnife.inject(this, contentView);
			setContentView(contentView);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			TransparentDrawable draw = new TransparentDrawable();
			setBackgroundDrawable(draw);
			setOutsideTouchable(true);
			setFocusable(true);
			setAnimationStyle(0);
		}

		/**
		 * Clears alarm first so agree or decline pressed during the animation sends nothing. This
		 * override only animates; the window closes in dismissNow once the animation ends.
		 */
		@Override
		public void dismiss() {
			alarm = null;
			startDismissAnimation();
		}

		/**
		 * Goes straight to PopupWindow's own dismiss, skipping the animated override.
		 */
		void dismissNow() {
			super.dismiss();
		}

		/**
		 * Built once and cached: scale from 1 to 0.3 around (centerX, 0) with a fade from 1 to 0,
		 * over 300 ms. The listener is attached only when it is built, which is enough because the
		 * same set is reused.
		 */
		private void startDismissAnimation() {
			AnimationSet animation = dismissAnimation;
			if (animation == null) {
				float fromX = 1f;
				float fromY = 1f;
				float toX = .3f;
				float toY = .3f;
				ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, centerX, 0);
				AlphaAnimation alpha = new AlphaAnimation(1, 0);
				animation = new AnimationSet(true);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(300);
				animation.addAnimation(scale);
				animation.addAnimation(alpha);
				dismissAnimation = animation;
				dismissAnimation.setAnimationListener(new RemoteAlarmAnimationListener(this));
			}

			contentView.startAnimation(animation);
		}

		/**
		 * Does nothing for a null alarm, an empty uuid, or while already showing. Otherwise it
		 * stores the alarm so the buttons can act on it.
		 */
		void show(RemoteAlarm remoteAlaram) {
			if (remoteAlaram == null) return;
			if (ViewUtils.isEmpty(remoteAlaram.uuid)) return;
			if (isShowing()) return;
			alarm = remoteAlaram;
			bindAlarm(remoteAlaram);
			startShowAnimation();
		}

		private void bindAlarm(RemoteAlarm remoteAlaram) {
			// The task type's preview resource id is wrapped as a drawable-scheme URI, so
			// ImageLoader can load it like any image. The pending load on preview is cancelled
			// first so an older one cannot overwrite it.
			String previewId = String.valueOf(AlarmTask.TaskType.fromId(remoteAlaram.unlocker).previewRes);
			String url = ImageDownloader.Scheme.DRAWABLE.wrap(previewId);
			ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.cancelDisplayTask(preview);
			imageLoader.displayImage(url, preview, imageOptions);
			String pusher;
			// Falls back to whoesNumber when pusherName is empty.
			if (ViewUtils.isEmpty(remoteAlaram.pusherName)) {
				pusher = remoteAlaram.whoesNumber;
			} else {
				pusher = remoteAlaram.pusherName;
			}
			from.setText(getString(R.string.alarm_form, pusher));
			time.setText(TimeFormatter.formatHourMinute(remoteAlaram.hour, remoteAlaram.minute));
			repeat.setText(TimeFormatter.formatRepeatDays(contentView.getContext(), remoteAlaram.getAlarm()));
			label.setText(remoteAlaram.slogan);
		}

		private void startShowAnimation() {
			AnimationSet animation = showAnimation;
			if (animation == null) {
				// The pivot is computed only when the animation is first built. Later shows reuse
				// both the pivot and the triangle offset.
				int pivotX = computeTrianglePosition();
				float fromX = .3f;
				float fromY = .3f;
				float toX = 1;
				float toY = 1;
				ScaleAnimation scale = new ScaleAnimation(fromX, toX, fromY, toY, pivotX, 0);
				AlphaAnimation alpha = new AlphaAnimation(0, 1);
				animation = new AnimationSet(true);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				animation.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
				animation.addAnimation(scale);
				animation.addAnimation(alpha);
				showAnimation = animation;
			}
			// The popup has to be attached under the button before its content can animate.
			showAsDropDown(mBtnMessage, 0, 0);
			contentView.startAnimation(animation);
		}

		/**
		 * Moves the triangle under the message button and returns the button's on-screen center x.
		 * With a button center of 300 px, a left edge of dpToPx(10) = 20 px and a drawable 30 px
		 * wide, the triangle's center is 35. The offset is 265, and scrollX -265 shifts the
		 * drawable right by 265 so it sits under the button.
		 */
		private int computeTrianglePosition() {
			Rect bgrect = new Rect();
			mBtnMessage.getGlobalVisibleRect(bgrect);
			int globalCenterX = bgrect.centerX();
			bgrect.left = ViewUtils.dpToPx(10);
			bgrect.right = bgrect.left + triangle.getDrawable().getIntrinsicWidth();
			int offset = globalCenterX -bgrect.centerX();
			triangle.setScrollX(-offset);
			centerX = globalCenterX;
			return globalCenterX;
		}



		@OnClick({R.id.btn_agree, R.id.btn_decline})
		void handleRemoteAlarm(View view) {
			// alarm is null once dismiss has begun, so a second tap sends nothing. The boolean is
			// true only for the agree button. The popup is dismissed either way.
			if (alarm != null) {
				RemoteAlarmManager.getInstance().handleRemoteAlarm(alarm.uuid, R.id.btn_agree == view.getId());
			}
			dismiss();
		}

	}

}
