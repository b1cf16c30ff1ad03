/*
 * Passes each change of the switch's checked state to SettingsActivity.set24HourEnable; it fires
 * for user taps and also for setChecked calls that change the state.
 */
package com.soltanor.alarmclock.ui;

import android.widget.CompoundButton;

class Hour24CheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity$$ViewInjector injector;
  final SettingsActivity target;

  Hour24CheckedListener(SettingsActivity$$ViewInjector injector, SettingsActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    target.set24HourEnable(isChecked);
  }
}
