/*
 * Debounced click handler that opens the alarm clock screen's menu by calling openMenu on the
 * activity given at construction, once per click the debounce lets through.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmClockMenuClickListener extends DebouncingOnClickListener {
  private final AlarmClockActivity$$ViewInjector injector;
  private final AlarmClockActivity activity;

  AlarmClockMenuClickListener(AlarmClockActivity$$ViewInjector injector, AlarmClockActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.openMenu();
  }
}
