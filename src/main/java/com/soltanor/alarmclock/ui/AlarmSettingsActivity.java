/*
 * Lets the user add or edit one alarm: its time, repeat days, label, ringtone and task, with the
 * task chosen from a swipeable pager. onCreate inflates the layout and injects the views.
 * loadAlarm must then run before setupViews, because every setup step reads the alarm field. Day,
 * ringtone and confirmed time changes are written straight into that Alarm, and saveAlarm copies
 * in the picker time and label text. returnResult hands the alarm back as the EXTRA_ALARM result,
 * and the time picker is opened and closed by 300 ms value animators.
 */
package com.soltanor.alarmclock.ui;

import android.animation.ValueAnimator;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velmerex.pointerview.PointerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.alarms.TimeFormatter;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.DaysOfWeek;
import com.soltanor.alarmclock.provider.Ringtone;
import com.soltanor.alarmclock.ui.task.AlarmTask.TaskType;
import com.soltanor.alarmclock.util.TitleBarBackground;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.ScrollView;

public class AlarmSettingsActivity extends BaseActivity {

    public static final String EXTRA_ALARM = "alarm";
    public static final String EXTRA_PUSH = "push";

    /**
     * Calendar day constants in the same Sunday-first order as the dayButtons array, so index i
     * pairs a button with its day. refreshDayButtons maps each constant through
     * DaysOfWeek.toBitIndex to read the alarm's bit for that day.
     */
    final int[] dayValues = new int[] {
            Calendar.SUNDAY,
            Calendar.MONDAY,
            Calendar.TUESDAY,
            Calendar.WEDNESDAY,
            Calendar.THURSDAY,
            Calendar.FRIDAY,
            Calendar.SATURDAY,
    };

    private TextView[] dayButtons;
    /**
     * Pager order follows the TaskType declaration order. Page i shows tasks[i], and setupPager
     * searches this array to find the page for the alarm's task.
     */
    private final TaskType[] tasks = TaskType.values();

    /**
     * Filled by loadAlarm, either from EXTRA_ALARM or as a new Alarm with the default task and
     * label. Later edits change this one object in place.
     */
    Alarm alarm;

    @InjectView(R.id.title_bar)
    ActionableTitleBar mTitleBar;

    @InjectView(R.id.scrollView)
    ScrollView mScrollView;

    @InjectView(R.id.viewPager)
    ViewPager mViewPager;

    @InjectView(R.id.pointers)
    PointerView mPointers;

    @InjectView(R.id.time)
    TextView mAlarmTime;

    @InjectView(R.id.timePicker)
    TimePicker mTimePicker;

    @InjectView(R.id.timePickerFrame)
    FrameLayout mTimePickerFrame;

    @InjectView(R.id.btn_done)
    TextView mBtnTimeSet;

    @InjectView(R.id.ringtone_name)
    TextView mBtnRingtoneSet;

    @InjectView(R.id.editText)
    EditText mLabelEditText;

    @InjectView(R.id.btn_workday)
    TextView mBtnWorkday;
    @InjectView(R.id.btn_weekend)
    TextView mBtnWeekend;
    @InjectView(R.id.btn_everyday)
    TextView mBtnEveryday;

    @InjectView(R.id.day_btn_sun)
    TextView mDayBtnSun;
    @InjectView(R.id.day_btn_mon)
    TextView mDayBtnMon;
    @InjectView(R.id.day_btn_tue)
    TextView mDayBtnTue;
    @InjectView(R.id.day_btn_wed)
    TextView mDayBtnWed;
    @InjectView(R.id.day_btn_thu)
    TextView mDayBtnThu;
    @InjectView(R.id.day_btn_fri)
    TextView mDayBtnFri;
    @InjectView(R.id.day_btn_sat)
    TextView mDayBtnSat;

    int timePickerHeight;
    /**
     * Set from EXTRA_PUSH in loadAlarm. setupViews reads it to label the right title action next
     * step instead of done.
     */
    boolean fromPush = false;

    /**
     * Does nothing when alarm is null, so this entry point opens the screen only in edit mode. Add
     * mode comes from an intent without EXTRA_ALARM, as startFromPush sends.
     */
    public static void startEditForResult(final Fragment fragment, final Alarm alarm,
                                          final int requestCode) {
        if (alarm != null) {
            final Intent intent = new Intent(fragment.getActivity(), AlarmSettingsActivity.class);
            intent.putExtra(EXTRA_ALARM, alarm);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sends no alarm extra, so the screen opens in add mode. It is started without a request code,
     * so no caller receives the result that returnResult sets.
     */
    public static void startFromPush(final Context context) {
        final Intent intent = new Intent(context, AlarmSettingsActivity.class);
        intent.putExtra(EXTRA_PUSH, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_settings);
        // Views must be injected before loadAlarm, because loadAlarm sets the title on mTitleBar.
        ButterKnife.inject(this);

        loadAlarm();
        setupViews();
    }

    private void loadAlarm() {
        final Intent intent = getIntent();
        if (intent != null) {
            fromPush = intent.getBooleanExtra(EXTRA_PUSH, false);
            alarm = intent.getParcelableExtra(EXTRA_ALARM);
            final int titleRes;
            // A missing alarm means add mode: a new Alarm gets the STOP_ROTATION task id and the
            // default label, under the add_alarm title. A passed alarm keeps its own values, under
            // edit_alarm.
            if (alarm == null) {
                titleRes = R.string.add_alarm;
                alarm = new Alarm();
                alarm.taskId = TaskType.STOP_ROTATION.id;
                alarm.label = Alarm.getDefaultLabel(this);
            } else {
                titleRes = R.string.edit_alarm;
            }
            mTitleBar.setTitle(titleRes);
        } else {
            finish();
        }
    }

    private void setupViews() {
        mTitleBar.setRightActionText(fromPush ? R.string.next_step : R.string.done);
        mTitleBar.setActivityBackAction(this);
        mTitleBar.setRightActionClickListener(new AlarmSettingsDoneClickListener(this));
        
        // 14 dp converted to pixels is the scroll offset handed to the title bar background
        // helper.
        final float offset = ViewUtils.dpToPx(14);
        TitleBarBackground.applyTitleBarBackgroundToScrollView(mTitleBar, mScrollView, offset);

        mLabelEditText.setText(alarm.label);
        mBtnRingtoneSet.setText(Ringtone.getRingtoneName(alarm.ringtone));

        setupTimePicker();
        setupDayButtons();
        setupPager();
    }

    private void setupTimePicker() {
        // The stored 24-hour preference, true when unset, sets both the picker mode and the
        // initial time text format. onTimeSet later reads the mode back from the picker rather
        // than from the preference.
        final boolean is24Hour = new com.preferences.AccountPreferences(getApplicationContext()).getBoolean("24-hour", true);

        mTimePicker.setIs24HourView(is24Hour);

        if (is24Hour) {
            mAlarmTime.setText(TimeFormatter.formatHourMinute(alarm.hour, alarm.minute));
        } else {
            mAlarmTime.setText(TimeFormatter.formatTimeWithAmPm(this, alarm.hour, alarm.minute));
        }

        mTimePicker.setCurrentHour(alarm.hour);
        mTimePicker.setCurrentMinute(alarm.minute);
        mTimePickerFrame.getViewTreeObserver().addOnPreDrawListener(new AlarmSettingsPreDrawListener(this));

        // The done button starts fully transparent and disabled. onTimeSet disables it again when
        // it closes the picker.
        mBtnTimeSet.setAlpha(0f);
        mBtnTimeSet.setEnabled(false);
    }

    private void setupDayButtons() {
        final TextView[] buttons = {
                mDayBtnSun,
                mDayBtnMon,
                mDayBtnTue,
                mDayBtnWed,
                mDayBtnThu,
                mDayBtnFri,
                mDayBtnSat,
        };
        // Stored before refreshDayButtons, because that method reads this field rather than the
        // local array.
        dayButtons = buttons;
        refreshDayButtons();

        for (int i = 0; i < buttons.length; i++) {
            // Each toggle listener receives its button's index i, the same index used into
            // dayValues.
            buttons[i].setOnClickListener(new AlarmSettingsDayToggleListener(this, i));
        }
    }

    private void setupPager() {
        final TaskPagerAdapter adapter = new TaskPagerAdapter();
        mViewPager.setAdapter(adapter);
        mViewPager.setPageMargin(ViewUtils.dpToPx(3));
        mPointers.setPointerCount(adapter.getCount());
        mPointers.setCurrentPosition(mViewPager.getCurrentItem());
        mViewPager.setOnPageChangeListener(new AlarmSettingsPageChangeListener(this));

        // Show the page of the alarm's task, or the first page if none matches
        final int taskId = alarm.taskId;
        // For example, if the alarm's taskId equals tasks[2].id, the pager opens on page 2.
        // Passing false to setCurrentItem jumps to the page without a scroll animation.
        int index = 0;
        final TaskType[] taskTypes = tasks;
        for (int i = 0; i < taskTypes.length; i++) {
            if (taskTypes[i].id == taskId) {
                index = i;
                break;
            }
        }
        mViewPager.setCurrentItem(index, false);
    }

    /**
     * Rebuilds every button from the alarm's day bits instead of tracking individual taps. It can
     * therefore be called after any change to daysOfWeek to bring all seven day buttons and the
     * three repeat buttons back in line.
     */
    private void refreshDayButtons() {
        final TextView[] buttons = dayButtons;
        final DaysOfWeek daysOfWeek = alarm.daysOfWeek;
        for (int i = 0; i < 7; i++) {
            buttons[i].setActivated(daysOfWeek.isDaySet(DaysOfWeek.toBitIndex(dayValues[i])));
        }
        refreshRepeatButtons();
    }

    /**
     * Everyday takes priority: when isEveryDay is true, workday and weekend are shown inactive
     * even if their own checks would pass. Otherwise each shows its own check, so both are
     * inactive for a custom set of days.
     */
    final void refreshRepeatButtons() {
        final DaysOfWeek daysOfWeek = alarm.daysOfWeek;
        final boolean everyday = daysOfWeek.isEveryDay();
        mBtnEveryday.setActivated(everyday);
        if (everyday) {
            mBtnWorkday.setActivated(false);
            mBtnWeekend.setActivated(false);
        } else {
            mBtnWorkday.setActivated(daysOfWeek.isWeekdays());
            mBtnWeekend.setActivated(daysOfWeek.isWeekends());
        }
    }

    /**
     * Copies the picker time and label text into the alarm and marks it enabled. Days and ringtone
     * are already in the alarm. This method neither returns the alarm nor closes the screen;
     * returnResult does that.
     */
    protected void saveAlarm() {
        final Alarm alarm = this.alarm;
        alarm.hour = mTimePicker.getCurrentHour();
        alarm.minute = mTimePicker.getCurrentMinute();
        alarm.label = mLabelEditText.getText().toString();
        alarm.enabled = true;
    }

    /**
     * The REQUEST_CONTACTS result comes back in onActivityResult, which finishes this screen on
     * RESULT_OK without calling setResult.
     */
    protected void pickContact(final Alarm alarm) {
        ContactsActivity.start(this, alarm, REQUEST_CONTACTS);
    }

    /**
     * The whole alarm goes back under EXTRA_ALARM with RESULT_OK, and the screen closes.
     */
    protected void returnResult(final Alarm alarm) {
        final Intent intent = new Intent();
        intent.putExtra(EXTRA_ALARM, alarm);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.btn_workday)
    void onWorkDaysSet() {
        // Works as a toggle: if isWeekdays is true, the bits are cleared to 0. Otherwise they are
        // overwritten with WEEKDAYS, so any custom days are replaced, not merged.
        if (alarm.daysOfWeek.isWeekdays()) {
            alarm.daysOfWeek.setBits(0);
        } else {
            alarm.daysOfWeek.setBits(DaysOfWeek.WEEKDAYS);
        }
        refreshDayButtons();
    }

    @OnClick(R.id.btn_weekend)
    void onWeekendSet() {
        // Same toggle as workdays, using isWeekends and WEEKENDS.
        if (alarm.daysOfWeek.isWeekends()) {
            alarm.daysOfWeek.setBits(0);
        } else {
            alarm.daysOfWeek.setBits(DaysOfWeek.WEEKENDS);
        }
        refreshDayButtons();
    }

    @OnClick(R.id.btn_everyday)
    void onAllDaysSet() {
        // Same toggle, using isEveryDay and EVERY_DAY. Clearing leaves no repeat days set at all.
        if (alarm.daysOfWeek.isEveryDay()) {
            alarm.daysOfWeek.setBits(0);
        } else {
            alarm.daysOfWeek.setBits(DaysOfWeek.EVERY_DAY);
        }
        refreshDayButtons();
    }

    @OnClick(R.id.btn_done)
    void onTimeSet() {
        // The picker time is stored in the alarm at once, before the closing animation starts, so
        // the time text and the alarm agree from this point.
        final int hour = mTimePicker.getCurrentHour();
        final int minute = mTimePicker.getCurrentMinute();

        alarm.hour = hour;
        alarm.minute = minute;

        if (mTimePicker.is24HourView()) {
            mAlarmTime.setText(TimeFormatter.formatHourMinute(hour, minute));
        } else {
            mAlarmTime.setText(TimeFormatter.formatTimeWithAmPm(this, hour, minute));
        }
        // Disabled before the animation starts, so further taps on the done button have no effect
        // while the 300 ms animation runs.
        mBtnTimeSet.setEnabled(false);
        final ViewGroup.LayoutParams timePickerLayoutParams = mTimePickerFrame.getLayoutParams();
        // The fraction runs from 1 to 0. The update listener is given the picker frame's layout
        // params, and the end listener runs once the animation finishes.
        final ValueAnimator animT = ValueAnimator.ofFloat(1.0f, 0.0f);
        animT.setDuration(300);
        animT.addUpdateListener(new AlarmSettingsTimePickerAnimListener(this, timePickerLayoutParams));
        animT.addListener(new AlarmSettingsAlarmTimeAnimEndListener(this));
        animT.start();
    }

    @OnClick(R.id.time)
    void changeTime() {
        // Mirror of onTimeSet: the time text is disabled and the fraction runs from 0 to 1 over
        // 300 ms.
        mAlarmTime.setEnabled(false);
        final ViewGroup.LayoutParams timePickerLayoutParams = mTimePickerFrame.getLayoutParams();
        final ValueAnimator animT = ValueAnimator.ofFloat(0.0f, 1.0f);
        animT.setDuration(300);
        animT.addUpdateListener(new AlarmSettingsTimeSetAnimListener(this, timePickerLayoutParams));
        animT.addListener(new AlarmSettingsTimeSetAnimEndListener(this));
        animT.start();
    }

    private static final int REQUEST_RINGTONE = 1;
    private static final int REQUEST_CONTACTS = 2;

    @OnClick(R.id.btn_ringtone)
    void selectRingtone() {
        // Sends the current ringtone along. The chosen Uri comes back through onActivityResult
        // under REQUEST_RINGTONE.
        RingtoneActivity.start(this, alarm.ringtone, REQUEST_RINGTONE);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_RINGTONE: {
                // A cancelled pick or a result with no data leaves the ringtone unchanged, as does
                // a null Uri below.
                if (resultCode != RESULT_OK || data == null) {
                    return;
                }
                final Uri tone = data.getData();
                if (tone != null) {
                    alarm.ringtone = tone;
                    mBtnRingtoneSet.setText(Ringtone.getRingtoneName(tone));
                }
            } break;
            case REQUEST_CONTACTS: {
                if (resultCode == RESULT_OK) {
                    // A successful contact pick ends this screen. No result is set here.
                    finish();
                }
            } break;
            default: {
                // Request codes this screen does not own are passed to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Holds the views of one task briefing page. The constructor injects them from that page's
     * inflated view.
     */
    static class TaskViewHolder {
        @InjectView(R.id.imageView)
        ImageView thumb;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.level)
        RatingBar level;

        @InjectView(R.id.btn_use)
        Button btnUse;
        @InjectView(R.id.btn_preview)
        Button btnPreview;

        TaskViewHolder(final View view) {
            ButterKnife.inject(this, view);
        }
    }

    class TaskPagerAdapter extends PagerAdapter {
        final AlarmSettingsActivity activity = AlarmSettingsActivity.this;
        final TaskViewHolder[] holders;
        private final View[] views;

        /**
         * Inflates and binds one page for every task up front, so instantiateItem only reuses
         * stored views and never inflates. A null parent keeps each page detached until
         * instantiateItem adds it to the pager.
         */
        TaskPagerAdapter() {
            // Preview images are decoded as RGB_565 and skip both the memory and the disk cache.
            final DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(false)
                    .cacheInMemory(false)
                    .build();
            final int taskCount = tasks.length;
            final View[] views = new View[taskCount];
            final TaskViewHolder[] holders = new TaskViewHolder[taskCount];
            final LayoutInflater inflater = getLayoutInflater();
            for (int i = 0; i < taskCount; i++) {
                views[i] = inflater.inflate(R.layout.alarm_settings_task_briefing, null);
                holders[i] = new TaskViewHolder(views[i]);
                bindHolder(i, holders[i], options);
            }
            this.views = views;
            this.holders = holders;
        }

        private void bindHolder(final int i, final TaskViewHolder holder, final DisplayImageOptions options) {
            final TaskType task = tasks[i];
            holder.name.setText(task.nameRes);
            holder.level.setRating(task.number);

            final View.OnClickListener onClickListener = new AlarmSettingsTaskPreviewClickListener(this, task);
            holder.btnPreview.setOnClickListener(onClickListener);
            holder.thumb.setOnClickListener(onClickListener);
            // Only the page whose task id matches the alarm's taskId starts with its use button
            // selected.
            holder.btnUse.setSelected(task.id == alarm.taskId);
            holder.btnUse.setOnClickListener(new AlarmSettingsTaskSelectClickListener(this, task, i));
            // The drawable resource id is wrapped in the image loader's drawable scheme, so
            // ImageLoader loads it from the app's resources.
            final String imageUri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(task.previewRes));
            ImageLoader.getInstance()
                    .displayImage(imageUri, holder.thumb, options);
        }

        @Override
        public int getCount() {
            return tasks.length;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object o) {
            // Each page is its own key: instantiateItem returns the view itself, so an identity
            // comparison is enough.
            return view == o;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Only detaches the view. It stays in views and is added again when instantiateItem is
            // called for that position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = views[position];
            container.addView(view);
            return view;
        }
    }
}
