/*
 * Forwards a click that DebouncingOnClickListener lets through to StopRotationTask.onComplete,
 * ignoring which view was clicked.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CompleteClickListener extends DebouncingOnClickListener {
  final StopRotationTask$$ViewInjector injector;
  final StopRotationTask task;

  CompleteClickListener(StopRotationTask$$ViewInjector injector, StopRotationTask task) {
    this.injector = injector;
    this.task = task;
  }

  @Override public void doClick(View view) {
    task.onComplete();
  }
}
