/*
 * Handles the done button on the settings screen. After saving, the alarm goes to the contact
 * picker when the screen was opened from a push, and otherwise back to the caller as a result.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

class AlarmSettingsDoneClickListener implements View.OnClickListener {
  final AlarmSettingsActivity activity;

  AlarmSettingsDoneClickListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The alarm is saved before either branch, so both the contact flow and the returned result
    // see it stored.
    activity.saveAlarm();
    if (activity.fromPush) {
      activity.pickContact(activity.alarm);
    } else {
      activity.returnResult(activity.alarm);
    }
  }
}
