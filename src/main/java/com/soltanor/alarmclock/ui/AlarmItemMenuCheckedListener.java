/*
 * Forwards a compound button's checked-state change to the alarm item menu, passing only the new
 * state and not the button.
 */
package com.soltanor.alarmclock.ui;

import android.widget.CompoundButton;

class AlarmItemMenuCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AlarmClockFragment$AlarmItemMenu$$ViewInjector injector;
    final AlarmClockFragment.AlarmItemMenu menu;

    AlarmItemMenuCheckedListener(
            AlarmClockFragment$AlarmItemMenu$$ViewInjector injector,
            AlarmClockFragment.AlarmItemMenu menu) {
        this.injector = injector;
        this.menu = menu;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        menu.onCheckedChanged(isChecked);
    }
}
