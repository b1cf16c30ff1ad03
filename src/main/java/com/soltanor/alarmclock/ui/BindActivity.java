/*
 * Shows whether a phone account is bound and leads into the bind-and-verify flow. The stored
 * account is read from AccountPreferences at creation, and later changes arrive as
 * EVENT_ACCOUNT_CHANGED events on the default EventBus; both pass through updateAccountView. The
 * "remote_alarm" extra set by start changes the flow: an already bound account skips this screen
 * for the alarm settings, and binding while the screen is shown closes it.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class BindActivity extends BaseActivity {

    @InjectView(R.id.actionableTitleBar) ActionableTitleBar mTitleBar;
    @InjectView(R.id.hint_need_bind) TextView mHintNeedBind;
    @InjectView(R.id.hint_link) TextView mHintLink;
    @InjectView(R.id.phone_num) TextView mPhoneNum;
    @InjectView(R.id.bind) Button mBtnBind;

    public static final String EVENT_ACCOUNT_CHANGED = "ACCOUNT_CHANGED";
    public static final String EXTRA_ACCOUNT = "account";

    public static void start(Context context) {
        Intent intent = new Intent(context, BindActivity.class);
        // Marks the remote-alarm flow, which onCreate, updateAccountView and goBind each check.
        intent.putExtra("remote_alarm", true);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AccountPreferences accountPreferences = new AccountPreferences(this);
        String account = accountPreferences.getString(EXTRA_ACCOUNT, null);
        // The screen is built unless the remote-alarm flag is set and an account is already
        // stored. For example, the flag set with a non-empty account goes straight to
        // AlarmSettingsActivity and finishes without inflating any view or registering for events.
        if (!getIntent().getBooleanExtra("remote_alarm", false) || TextUtils.isEmpty(account)) {
            setContentView(R.layout.activity_bind);
            ButterKnife.inject(this);
            // Registered only after injection, since event delivery calls updateAccountView, which
            // writes to the injected views.
            EventBus.getDefault().register(this);
            mTitleBar.setActivityBackAction(this);
            updateAccountView(account);
        } else {
            AlarmSettingsActivity.startFromPush(this);
            finish();
        }
    }

    /**
     * A null or empty account counts as unbound; in that state the phone number is hidden and its
     * text cleared.
     */
    @Subcriber(tag = EVENT_ACCOUNT_CHANGED) private void updateAccountView(String account) {
        boolean isBind = !TextUtils.isEmpty(account);
        if (isBind) {
            if (getIntent().getBooleanExtra("remote_alarm", false)) {
                finish();
            } else {
                mTitleBar.setTitle(R.string.account);
                mHintNeedBind.setVisibility(View.GONE);
                mHintLink.setVisibility(View.VISIBLE);
                mPhoneNum.setVisibility(View.VISIBLE);
                mPhoneNum.setText(account);
                mBtnBind.setText(R.string.change_link);
            }
        } else {
            mTitleBar.setTitle(R.string.bind_cellphone);
            mHintNeedBind.setVisibility(View.VISIBLE);
            mHintLink.setVisibility(View.GONE);
            mPhoneNum.setVisibility(View.GONE);
            mPhoneNum.setText("");
            mBtnBind.setText(R.string.bind_phone_number);
        }
    }

    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.bind) void goBind() {
        // The remote-alarm flow opens BindAndVerifyActivity through its launch helper; otherwise a
        // plain Intent starts it.
        if (getIntent().getBooleanExtra("remote_alarm", false)) {
            BindAndVerifyActivity.launch(this);
        } else {
            startActivity(new Intent(this, BindAndVerifyActivity.class));
        }
    }
}
