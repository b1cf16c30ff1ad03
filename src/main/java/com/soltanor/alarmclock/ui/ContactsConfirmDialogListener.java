/*
 * Dialog button handler that ignores which button was pressed and calls sendSmsInvite with the
 * list given at construction, so any button it is set on sends.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

import java.util.ArrayList;

class ContactsConfirmDialogListener implements DialogInterface.OnClickListener {
  final ContactsActivity activity;
  final ArrayList list;

  ContactsConfirmDialogListener(ContactsActivity activity, ArrayList list) {
    this.activity = activity;
    this.list = list;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.sendSmsInvite(list);
  }
}
