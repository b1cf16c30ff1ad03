package com.soltanor.alarmclock.ui.task;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Releases the rocket sound first, then finishes the task.
 */
class TakeOffEndListener extends AnimatorListenerAdapter {
  final TakeOffTask task;

  TakeOffEndListener(TakeOffTask task) {
    this.task = task;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    task.releasePlayer();
    task.finishTask();
  }
}
