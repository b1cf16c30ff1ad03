/*
 * Cancels the dialog when run, but only while auto-cancel is on and the dialog is still showing.
 */
package com.soltanor.alarmclock.ui;

class AlertDialogTimeoutRunnable implements Runnable {
  final AlertDialog dialog;

  AlertDialogTimeoutRunnable(AlertDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void run() {
    if (dialog.mAutoCancel && dialog.isShowing()) {
      dialog.cancel();
    }
  }
}
