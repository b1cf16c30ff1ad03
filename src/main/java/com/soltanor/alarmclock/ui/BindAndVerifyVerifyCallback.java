/*
 * Handles the server's answer to a code check. On success the account is written to
 * AccountPreferences and an ACCOUNT_CHANGED event is posted before the activity is looked up, so
 * both happen even if it is gone. The activity is reached through a weak reference. If it was
 * started with remote_alarm it opens alarm settings and finishes; otherwise a success dialog
 * finishes it on dismiss. A failed answer or save shows an invalid-code toast.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.ResponseListener;
import com.soltanor.alarmclock.data.model.BaseResponse;
import com.soltanor.alarmclock.util.ToastUtils;

import java.lang.ref.WeakReference;

import org.simple.eventbus.EventBus;

class BindAndVerifyVerifyCallback implements ResponseListener<BaseResponse> {
  final BindAndVerifyActivity activity;
  final WeakReference reference;
  final String account;
  final Context context;

  BindAndVerifyVerifyCallback(BindAndVerifyActivity activity, WeakReference reference, Context context, String account) {
    this.activity = activity;
    this.reference = reference;
    this.context = context;
    this.account = account;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    BindAndVerifyActivity ctx = (BindAndVerifyActivity) reference.get();
    if (ctx != null) {
      ctx.dismissIfPending("verify");
    }
    ToastUtils.show(ctx, R.string.invalid_auth_code);
  }

  @Override
  public void onResponse(BaseResponse response) {
    boolean verified;
    if (response.isSuccessful()) {
      // commit() writes synchronously and returns false if the write fails, which then counts as a
      // failed verification.
      verified = new AccountPreferences(context).edit().putString("account", account).commit();
      if (verified) {
        // Subscribers registered for the ACCOUNT_CHANGED tag receive the new account string.
        EventBus.getDefault().post(account, "ACCOUNT_CHANGED");
      }
    } else {
      verified = false;
    }
    BindAndVerifyActivity ctx = (BindAndVerifyActivity) reference.get();
    // If dismissIfPending returns false nothing is shown, although the account may already be
    // saved.
    if (ctx != null && ctx.dismissIfPending("verify")) {
      if (verified) {
        // The extra defaults to false, so an intent without it takes the dialog path.
        if (ctx.getIntent().getBooleanExtra("remote_alarm", false)) {
          AlarmSettingsActivity.startFromPush(ctx);
          ctx.finish();
        } else {
          new AlertDialog.Builder(ctx)
              .setIcon(R.drawable.dialog_img2)
              .setTitle(R.string.bind_succeed)
              .setMessage(R.string.bind_succeed_msg)
              .setCanceledOnTouchOutside(true)
              .setOnDismissListener(new BindAndVerifyFinishListener(this, ctx))
              .show();
        }
      } else {
        ToastUtils.show(ctx, R.string.invalid_auth_code);
      }
    }
  }
}
