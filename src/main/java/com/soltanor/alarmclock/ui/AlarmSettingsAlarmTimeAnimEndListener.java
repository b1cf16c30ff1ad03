/*
 * Turns the settings screen's alarm time view back on when the animation ends; Animator also calls
 * onAnimationEnd after a cancel, so it is enabled either way.
 */
package com.soltanor.alarmclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AlarmSettingsAlarmTimeAnimEndListener extends AnimatorListenerAdapter {
  final AlarmSettingsActivity activity;

  AlarmSettingsAlarmTimeAnimEndListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.mAlarmTime.setEnabled(true);
  }
}
