/*
 * Clears the activity's pendingRequest whenever the dialog this listener is attached to is
 * dismissed, by any route.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

class BindAndVerifyDismissListener implements DialogInterface.OnDismissListener {
  final BindAndVerifyActivity activity;

  BindAndVerifyDismissListener(BindAndVerifyActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.pendingRequest = null;
  }
}
