/*
 * Passes a click on the alarm settings screen to AlarmSettingsActivity.changeTime. The injector
 * reference is stored but never read here.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ChangeTimeClickListener extends DebouncingOnClickListener {
    final AlarmSettingsActivity$$ViewInjector injector;
    final AlarmSettingsActivity activity;

     ChangeTimeClickListener(AlarmSettingsActivity$$ViewInjector viewInjector, AlarmSettingsActivity settingsActivity) {
        injector = viewInjector;
        activity = settingsActivity;
    }

    /**
     * DebouncingOnClickListener calls doClick only for clicks it does not debounce, which limits
     * rapid repeat taps.
     */
    @Override
    public void doClick(View view) {
        activity.changeTime();
    }
}
