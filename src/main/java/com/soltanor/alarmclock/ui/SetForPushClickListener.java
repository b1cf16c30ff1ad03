/*
 * Sends a debounced click on its bound view to NewAlarmActivity.setForPush(); ButterKnife's base
 * class drops a repeat click that arrives before it re-enables clicks.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SetForPushClickListener extends DebouncingOnClickListener {
  final NewAlarmActivity$$ViewInjector injector;
  final NewAlarmActivity target;

  SetForPushClickListener(NewAlarmActivity$$ViewInjector injector, NewAlarmActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.setForPush();
  }
}
