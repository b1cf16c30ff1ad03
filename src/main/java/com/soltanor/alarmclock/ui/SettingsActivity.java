/*
 * Loads three boolean options into switches, saves each change and posts it on the default
 * EventBus, and opens a follow page, a QR code popup, a mail composer and the about screen. Every
 * switch callback goes through saveBoolean, which writes only a changed value, and an event is
 * posted only when that write succeeds. The QR popup is built on first use and kept in
 * followWechatPopup for reuse.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.velmerex.widget.Switch;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.TransparentDrawable;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

import java.util.Locale;

import org.simple.eventbus.EventBus;

public class SettingsActivity extends BaseActivity {
    /**
     * Each option has a preference key, an event tag posted with its new value, and a default used
     * while the key is unset.
     */
    public static final  String  PREF_FAHRENHEIT          = "use_fahrenheit";
    public static final  String  EVENT_FAHRENHEIT         = "FAHRENHEIT";
    public static final  String  PREF_RINGTONE_CRESCENDO  = "ringtone_crescendo";
    public static final  String  EVENT_RINGTONE_CRESCENDO = "RINGTONE_CRESCENDO";
    public static final  boolean DEFAULT_RINGTONE_CRESCENDO;
    public static final  String  PREF_24_HOUR             = "24-hour";
    public static final  String  EVENT_24_HOUR            = "24-HOUR";
    public static final  boolean DEFAULT_24_HOUR;
    public static final  boolean DEFAULT_FAHRENHEIT;
    private AccountPreferences   preferences;
    private FollowWechatPopup    followWechatPopup;

    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;
    @InjectView(R.id.switch_fahrenheit)
    Switch             mFahrenheit;
    @InjectView(R.id.switch_crescendo)
    Switch             mCrescendo;
    @InjectView(R.id.switch_24hour)
    Switch             mUse24hour;

    @InjectView(R.id.follow_weibo)
    TextView mWeibo;
    @InjectView(R.id.follow_weixin)
    TextView mWeixin;

    static {
        DEFAULT_RINGTONE_CRESCENDO = true;
        DEFAULT_24_HOUR = true;
        // Computed once when the class loads: Fahrenheit defaults on unless the device's default
        // language is Chinese, so later locale changes do not alter it.
        DEFAULT_FAHRENHEIT = !Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);

        mTitleBar.setActivityBackAction(this);

        preferences = new AccountPreferences(this);

        // The two follow links are hidden for non-Chinese locales, using the same language test as
        // DEFAULT_FAHRENHEIT.
        if (!Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            mWeibo.setVisibility(View.GONE);
            mWeixin.setVisibility(View.GONE);
        }

        // Listeners are attached by ButterKnife.inject before these calls; when a key is already
        // stored, any callback caused by restoring that same value finds nothing changed and posts
        // no event.
        mFahrenheit.setChecked(preferences.getBoolean(PREF_FAHRENHEIT, DEFAULT_FAHRENHEIT));
        mCrescendo.setChecked(preferences.getBoolean(PREF_RINGTONE_CRESCENDO, DEFAULT_RINGTONE_CRESCENDO));
        mUse24hour.setChecked(preferences.getBoolean(PREF_24_HOUR, DEFAULT_24_HOUR));
    }

    // Stores the value only when it differs from the saved one; returns whether it was written.
    private boolean saveBoolean(String key, boolean check) {
        // Reading with default !check makes an unset key count as different, so the first change
        // is always written. Example: key unset and check true, the read returns false, so true is
        // committed; key already true and check true, nothing is written and false comes back.
        if (check != preferences.getBoolean(key, !check)) {
            return preferences.edit().putBoolean(key, check).commit();
        }
        return false;
    }

    @OnCheckedChanged(R.id.switch_fahrenheit)
    void setFahrenheitEnable(boolean check) {
        // The result of commit gates the post, so subscribers only hear of values that were
        // stored.
        if (saveBoolean(PREF_FAHRENHEIT, check)) {
            EventBus.getDefault().post(check, EVENT_FAHRENHEIT);
        }
    }

    @OnCheckedChanged(R.id.switch_crescendo)
    void setRingtoneCrescendoEnable(boolean check) {
        if (saveBoolean(PREF_RINGTONE_CRESCENDO, check)) {
            EventBus.getDefault().post(check, EVENT_RINGTONE_CRESCENDO);
        }
    }

    @OnCheckedChanged(R.id.switch_24hour)
    void set24HourEnable(boolean check) {
        if (saveBoolean(PREF_24_HOUR, check)) {
            EventBus.getDefault().post(check, EVENT_24_HOUR);
        }
    }

    @OnClick(R.id.follow_weibo)
    void followWeibo() {
        WebBrowser.start(SettingsActivity.this, "http://weibo.com/exampleapp");
    }

    @OnClick(R.id.follow_weixin)
    void followWeixin() {
        // The popup is created once and reused; the isShowing check keeps a second tap from
        // showing it twice.
        if (null == followWechatPopup) {
            followWechatPopup = new FollowWechatPopup();
        }
        if (!followWechatPopup.isShowing()) followWechatPopup.show();
    }

    @OnClick(R.id.contact_us)
    void contactUs() {
        try {
            final String mailto = "mailto:support@mail.example";
            // A mailto URI with ACTION_SENDTO targets mail apps; if none handles it, startActivity
            // throws and the error is logged instead.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse(mailto));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        } catch (Exception e) {
            Logger.error("mailto:", e);
        }
    }

    @OnClick(R.id.settings_about)
    void about() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    /**
     * Full-screen popup showing the QR code image: a tap on the save button starts saving the
     * image, and a tap anywhere else on the content dismisses it.
     */
    class FollowWechatPopup extends PopupWindow implements View.OnClickListener {

        FollowWechatPopup() {
            super(SettingsActivity.this);
            View contentView = getLayoutInflater().inflate(R.layout.pop_follow_wechat, null);
            contentView.setOnClickListener(this);

            View btnSave = contentView.findViewById(R.id.btn_save);
            btnSave.setOnClickListener(this);

            ImageView imageView = (ImageView) contentView.findViewById(R.id.imageView);

            // RGB_565 uses two bytes per pixel instead of four, and neither cache keeps the image.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheOnDisk(false)
                    .cacheInMemory(false)
                    .build();

            // Wraps the raw resource id in the image loader's drawable scheme so ImageLoader reads
            // it from app resources.
            String uri = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.raw.qr_wechat));
            ImageLoader.getInstance().displayImage(uri, imageView, options);

            setContentView(contentView);
            setBackgroundDrawable(new TransparentDrawable());
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            setFocusable(true);
            setAnimationStyle(R.style.popupAnimationStyle);
        }

        void show() {
            if (!isShowing()) {
                // Anchored to the activity's decor view with Gravity.FILL at offset 0, 0, so it
                // covers the whole window.
                showAtLocation(getWindow().getDecorView(), Gravity.FILL, 0, 0);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_save) {
                saveQrCode(v);
            } else {
                dismiss();
            }
        }

        void saveQrCode(View view) {
            // Disabling the button first stops repeated taps from starting more saves;
            // THREAD_POOL_EXECUTOR runs the task in parallel instead of on the default serial
            // executor.
            view.setEnabled(false);
            Context context = getApplicationContext();
            SaveQrCodeTask task = new SaveQrCodeTask(this, context, view);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

    }
}
