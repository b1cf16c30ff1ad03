/*
 * Handles a dialog button by deleting the menu's alarm through its fragment and then dismissing
 * the menu.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
	final AlarmClockFragment.AlarmItemMenu menu;

    ConfirmDeleteListener(AlarmClockFragment.AlarmItemMenu itemMenu) {
        menu = itemMenu;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // A null alarm skips the delete, but the menu is still dismissed.
        if (menu.alarm != null) {
            menu.fragment.deleteAlarm(menu.alarm);
        }
        menu.dismiss();
    }
}
