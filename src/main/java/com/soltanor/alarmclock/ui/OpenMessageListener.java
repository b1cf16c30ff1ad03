/*
 * Click listener that routes a click on its view to AlarmClockActivity.openMessage(), through
 * ButterKnife's debouncing base class, which calls doClick for each accepted click.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class OpenMessageListener extends DebouncingOnClickListener {
  final AlarmClockActivity$$ViewInjector injector;
  final AlarmClockActivity activity;

  OpenMessageListener(AlarmClockActivity$$ViewInjector injector, AlarmClockActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  /**
   * The view argument is ignored, so the same call is made whichever view was clicked.
   */
  @Override public void doClick(View view) {
      activity.openMessage();
  }
}
