/*
 * Turns the time set button back on when the animation ends; Animator also calls onAnimationEnd
 * after a cancel, so it is enabled either way.
 */
package com.soltanor.alarmclock.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AlarmSettingsTimeSetAnimEndListener extends AnimatorListenerAdapter {
  final AlarmSettingsActivity activity;

  AlarmSettingsTimeSetAnimEndListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    activity.mBtnTimeSet.setEnabled(true);
  }
}
