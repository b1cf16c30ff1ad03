package com.soltanor.alarmclock.ui;

import android.view.View;

class AlarmSettingsDayToggleListener implements View.OnClickListener {
  final AlarmSettingsActivity activity;
  final int index;

  AlarmSettingsDayToggleListener(AlarmSettingsActivity activity, int index) {
    this.activity = activity;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    // Reads the state before flipping it. The model and the view both receive the new value.
    final boolean activated = v.isActivated();
    // dayValues maps this view's position to the Calendar day value setDay expects.
    activity.alarm.daysOfWeek.setDay(!activated, activity.dayValues[index]);
    v.setActivated(!activated);
    activity.refreshRepeatButtons();
  }
}
