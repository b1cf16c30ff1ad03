/*
 * Lets the user choose between setting an alarm for themselves and setting one to push, and shows
 * a full-screen guide overlay the first time the window is attached. Callers start it for a
 * result; setForPush reports RESULT_OK and then opens account binding or push alarm settings,
 * depending on whether an account is stored.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.drawable.TransparentDrawable;

public class NewAlarmActivity extends BaseActivity {
    private static final String GUIDE_SHOWN_KEY = "guide_new_alarm";

    public static final String EXTRA_REMOTE_ALARM = "remote_alarm";

    public static void start(Activity activity, int requestCode) {
        // FLAG_ACTIVITY_NO_HISTORY keeps this screen out of the back stack once the user leaves
        // it.
        activity.startActivityForResult(new Intent(activity, NewAlarmActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_alarm);
        ButterKnife.inject(this);
    }

    @OnClick(R.id.btn_close)
    void close() {
        finish();
    }

    @OnClick(R.id.btn_set_to_me)
    void setToMe() {
        Intent intent = new Intent(this, AlarmSettingsActivity.class);
        // With FLAG_ACTIVITY_FORWARD_RESULT, AlarmSettingsActivity's result goes to whoever
        // started this activity for a result.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    @OnClick(R.id.btn_set_for_push)
    void setForPush() {
        setResult(Activity.RESULT_OK);
        AccountPreferences acps = new AccountPreferences(this);
        String account = acps.getString("account", null);
        // A missing or empty account sends the user to BindActivity first.
        if (TextUtils.isEmpty(account)) {
            BindActivity.start(this);
        } else {
            AlarmSettingsActivity.startFromPush(this);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // A PopupWindow needs the window token, which exists only once the window is attached.
        super.onAttachedToWindow();
        // only display one time
        showGuide();
    }

    private void showGuide() {
        AccountPreferences acps = new AccountPreferences(this);
        // Defaults to true, so the guide shows on first run; the flag is committed as false before
        // the popup appears.
        if (acps.getBoolean(GUIDE_SHOWN_KEY, true)) {
            acps.edit().putBoolean(GUIDE_SHOWN_KEY, false).commit();
            PopupWindow window = new PopupWindow(this);
            View contentView = getLayoutInflater().inflate(R.layout.guide_new_alarm, null);
            window.setContentView(contentView);
            // The overlay covers the whole window.
            window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            window.setFocusable(true);
            window.setBackgroundDrawable(new TransparentDrawable());
            window.setAnimationStyle(R.style.popupAnimationStyle);
            contentView.setOnClickListener(new PopupDismissClickListener(this, window));
            contentView.findViewById(R.id.btn_set_for_push).setOnClickListener(new
                    PopupDismissPushClickListener(this, window));
            window.showAtLocation((View) findViewById(R.id.container), Gravity.FILL,
                    0, 0);
        }
    }
}
