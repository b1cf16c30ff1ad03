/*
 * Sends a debounced click on its bound view to AlarmClockActivity.addNewAlarm(), so fast double
 * taps cannot start two new-alarm flows at once.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AddAlarmClickListener extends DebouncingOnClickListener {
  final AlarmClockActivity$$ViewInjector injector;
  final AlarmClockActivity target;

  AddAlarmClickListener(AlarmClockActivity$$ViewInjector injector, AlarmClockActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.addNewAlarm();
  }
}
