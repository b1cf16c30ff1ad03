/*
 * Debounced click handler that starts ringtone selection on the settings activity by calling its
 * selectRingtone method each time a click gets through the debounce.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AlarmSettingsRingtoneListener extends DebouncingOnClickListener {
  private final AlarmSettingsActivity$$ViewInjector injector;
  private final AlarmSettingsActivity activity;

  AlarmSettingsRingtoneListener(AlarmSettingsActivity$$ViewInjector injector, AlarmSettingsActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.selectRingtone();
  }
}
