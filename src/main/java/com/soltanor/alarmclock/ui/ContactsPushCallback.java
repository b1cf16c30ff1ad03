/*
 * Handles the server reply to a push from the contacts screen. Progress is dismissed on all three
 * paths. Success sets RESULT_OK, shows a toast and finishes; failure shows a toast and stays; a
 * network error shows a connection toast.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.ResponseListener;
import com.soltanor.alarmclock.data.model.BaseResponse;
import com.soltanor.alarmclock.util.ToastUtils;

class ContactsPushCallback implements ResponseListener<BaseResponse> {
  final ContactsActivity activity;

  ContactsPushCallback(ContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    activity.dismissProgress();
    ToastUtils.show(activity.getApplication(), R.string.can_not_connect_to_network);
  }

  @Override
  public void onResponse(BaseResponse response) {
    if (response.isSuccessful()) {
      activity.dismissProgress();
      // The result is set before finish so that the calling activity receives RESULT_OK in
      // onActivityResult.
      activity.setResult(Activity.RESULT_OK);
      ToastUtils.show(activity.getApplication(), R.string.push_succeed);
      activity.finish();
    } else {
      activity.dismissProgress();
      ToastUtils.show(activity.getApplication(), R.string.push_failed);
    }
  }
}
