package com.soltanor.alarmclock.ui.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Calls showSpaceman when the animator ends, which also follows a cancel.
 */
class StopRotationEndListener extends AnimatorListenerAdapter {
  final StopRotationTask task;

  StopRotationEndListener(StopRotationTask task) {
    this.task = task;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    task.showSpaceman();
  }
}
