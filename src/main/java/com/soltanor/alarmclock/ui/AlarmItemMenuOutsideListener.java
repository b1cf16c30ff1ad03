package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a click on the area around the alarm item menu by calling the menu's outside-touch
 * handler, after the base class has debounced it.
 */
class AlarmItemMenuOutsideListener extends DebouncingOnClickListener {
    final AlarmClockFragment$AlarmItemMenu$$ViewInjector injector;
    final AlarmClockFragment.AlarmItemMenu menu;

    AlarmItemMenuOutsideListener(
            AlarmClockFragment$AlarmItemMenu$$ViewInjector injector,
            AlarmClockFragment.AlarmItemMenu menu) {
        this.injector = injector;
        this.menu = menu;
    }

    @Override
    public void doClick(View view) {
        menu.onTouchableOutside();
    }
}
