package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a click by opening the alarm item menu's edit action; the debouncing base class calls
 * doClick, so rapid repeat clicks are filtered first.
 */
class AlarmItemMenuEditListener extends DebouncingOnClickListener {
    final AlarmClockFragment$AlarmItemMenu$$ViewInjector injector;
    final AlarmClockFragment.AlarmItemMenu menu;

    AlarmItemMenuEditListener(
            AlarmClockFragment$AlarmItemMenu$$ViewInjector injector,
            AlarmClockFragment.AlarmItemMenu menu) {
        this.injector = injector;
        this.menu = menu;
    }

    @Override
    public void doClick(View view) {
        menu.onEdit();
    }
}
