package com.soltanor.alarmclock.ui;

import android.view.View;

class ContactsSubmitClickListener implements View.OnClickListener {
  final ContactsActivity activity;

  ContactsSubmitClickListener(ContactsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // One handler serves both actions. sendOrInvite decides which one runs.
    activity.sendOrInvite();
  }
}
