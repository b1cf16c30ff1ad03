/*
 * Finishes the activity when its dialog is dismissed; the verify callback attaches it to the bind
 * success dialog, so closing that dialog by any route leaves the screen.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

class BindAndVerifyFinishListener implements DialogInterface.OnDismissListener {
  final BindAndVerifyVerifyCallback verifyCallback;
  final BindAndVerifyActivity activity;

  BindAndVerifyFinishListener(BindAndVerifyVerifyCallback verifyCallback, BindAndVerifyActivity activity) {
    this.verifyCallback = verifyCallback;
    this.activity = activity;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    activity.finish();
  }
}
