/*
 * Handles the server reply to a request for a verification code. Both paths reach the activity
 * through a weak reference and do nothing if it has been collected. Each calls
 * dismissIfPending("obtain"); on error a network toast follows. On a successful reply the verify
 * fragment replaces the current one, carrying the phone, the code and the server's checkCode.
 */
package com.soltanor.alarmclock.ui;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.ResponseListener;
import com.soltanor.alarmclock.data.model.BindMobileResponse;
import com.soltanor.alarmclock.util.ToastUtils;

import java.lang.ref.WeakReference;

class BindAndVerifyRequestCallback implements ResponseListener<BindMobileResponse> {
  final BindAndVerifyActivity activity;
  final WeakReference reference;
  final String code;
  final String phone;

  BindAndVerifyRequestCallback(BindAndVerifyActivity activity, WeakReference reference, String phone, String code) {
    this.activity = activity;
    this.reference = reference;
    this.phone = phone;
    this.code = code;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    BindAndVerifyActivity ctx = (BindAndVerifyActivity) reference.get();
    if (ctx != null) {
      ctx.dismissIfPending("obtain");
      ToastUtils.show(ctx, R.string.can_not_connect_to_network);
    }
  }

  @Override
  public void onResponse(BindMobileResponse response) {
    BindAndVerifyActivity ctx = (BindAndVerifyActivity) reference.get();
    // Short-circuit order matters: dismissIfPending runs only when the activity is alive, and
    // success is checked only if it returned true, so a stale or failed reply changes no fragment.
    if (ctx != null && ctx.dismissIfPending("obtain") && response.isSuccessful()) {
      // addToBackStack(null) lets Back return to the fragment being replaced.
      ctx.getFragmentManager().beginTransaction()
          .setCustomAnimations(R.animator.fragment_enter, R.animator.fragment_exit, R.animator.fragment_pop_enter, R.animator.fragment_pop_exit)
          .replace(R.id.container, BindAndVerifyActivity.VerifyFragment.newInstance(phone, code, response.checkCode))
          .addToBackStack(null)
          .commitAllowingStateLoss();
    }
  }
}
