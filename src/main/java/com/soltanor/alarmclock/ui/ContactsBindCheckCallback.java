/*
 * Handles the reply to a check of which contacts are bound. On success it collects the signature
 * of each result whose isBind is true and hands that list to the activity. Progress is dismissed
 * on every path, and a network error also shows a toast.
 */
package com.soltanor.alarmclock.ui;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.ResponseListener;
import com.soltanor.alarmclock.data.model.CheckContactsBindResponse;
import com.soltanor.alarmclock.model.CheckContactsBindResult;
import com.soltanor.alarmclock.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

class ContactsBindCheckCallback implements ResponseListener<CheckContactsBindResponse> {
  final ContactsActivity activity;

  ContactsBindCheckCallback(ContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onErrorResponse(com.android.volley.VolleyError error) {
    activity.dismissProgress();
    ToastUtils.show(activity.getApplication(), R.string.can_not_connect_to_network);
  }

  @Override
  public void onResponse(CheckContactsBindResponse response) {
    // An unsuccessful response only dismisses progress, with no message.
    if (response.isSuccessful()) {
      final List<CheckContactsBindResult> results = response.results;
      // A null result list counts as empty. With no results, nothing is marked or saved.
      final int size = results == null ? 0 : results.size();
      if (size > 0) {
        final ArrayList<String> list = new ArrayList<String>(size);
        for (int i = 0; i < size; i++) {
          CheckContactsBindResult result = results.get(i);
          // Unbound results are skipped, so three results with one bound give a one-signature
          // list; if none are bound, an empty list is still passed on.
          if (result.isBind()) {
            list.add(result.signature);
          }
        }

        // The same bound list drives marking first, then saving.
        activity.markBound(list);
        activity.saveBoundNumbers(list);
      }
    }
    activity.dismissProgress();
  }
}
