/*
 * Finishes the contacts activity when the dialog it listens to is cancelled, such as by Back or an
 * outside touch.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

class ContactsCancelListener implements DialogInterface.OnCancelListener {
  final ContactsActivity activity;

  ContactsCancelListener(ContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    activity.finish();
  }
}
