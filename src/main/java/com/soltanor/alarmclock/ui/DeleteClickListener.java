/*
 * Passes a click on an alarm item menu's delete control to AlarmItemMenu.onDelete. The injector is
 * stored but not read.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DeleteClickListener extends DebouncingOnClickListener {
    final AlarmClockFragment$AlarmItemMenu$$ViewInjector injector;
    final AlarmClockFragment.AlarmItemMenu menu;

     DeleteClickListener(AlarmClockFragment$AlarmItemMenu$$ViewInjector viewInjector, AlarmClockFragment.AlarmItemMenu itemMenu) {
        injector = viewInjector;
        menu = itemMenu;
    }

    /**
     * DebouncingOnClickListener calls doClick only for clicks that are not debounced, so rapid
     * repeats do not trigger a second delete.
     */
    @Override
    public void doClick(View view) {
        menu.onDelete();
    }
}
