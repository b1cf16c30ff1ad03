/*
 * Debounced click handler that tells the settings activity to apply the all-days repeat choice
 * through onAllDaysSet, once for each click the debounce lets through.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmSettingsAllDaysListener extends DebouncingOnClickListener {
  private final AlarmSettingsActivity$$ViewInjector injector;
  private final AlarmSettingsActivity activity;

  AlarmSettingsAllDaysListener(AlarmSettingsActivity$$ViewInjector injector, AlarmSettingsActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.onAllDaysSet();
  }
}
