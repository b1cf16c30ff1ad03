/*
 * Debounced click handler that asks the task preview activity to close by calling its onClose
 * method; what closing involves is decided inside onClose.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmTaskPreviewCloseListener extends DebouncingOnClickListener {
  private final AlarmTaskPreviewActivity$$ViewInjector injector;
  private final AlarmTaskPreviewActivity activity;

  AlarmTaskPreviewCloseListener(AlarmTaskPreviewActivity$$ViewInjector injector, AlarmTaskPreviewActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onClose();
  }
}
