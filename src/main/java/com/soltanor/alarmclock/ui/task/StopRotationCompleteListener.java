/*
 * Calls the stop-rotation task's finishTask when the animator this listener is attached to ends.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class StopRotationCompleteListener extends AnimatorListenerAdapter {
  final StopRotationTask task;

  StopRotationCompleteListener(StopRotationTask task) {
    this.task = task;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    task.finishTask();
  }
}
