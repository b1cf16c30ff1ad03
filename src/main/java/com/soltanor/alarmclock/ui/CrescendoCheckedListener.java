/*
 * Passes each change of the switch's checked state to SettingsActivity.setRingtoneCrescendoEnable;
 * it fires for user taps and also for setChecked calls that change the state.
 */
package com.soltanor.alarmclock.ui;

import android.widget.CompoundButton;

class CrescendoCheckedListener implements CompoundButton.OnCheckedChangeListener {
  final SettingsActivity$$ViewInjector injector;
  final SettingsActivity target;

  CrescendoCheckedListener(SettingsActivity$$ViewInjector injector, SettingsActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void onCheckedChanged(CompoundButton button, boolean isChecked) {
    target.setRingtoneCrescendoEnable(isChecked);
  }
}
