/*
 * Forwards dismissal of the completion dialog to the task's host as onClose, and skips it when the
 * task has already detached and its callbacks are null.
 */
package com.soltanor.alarmclock.ui.task;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {

    final AlarmTask task;

    DismissListener(AlarmTask task) {
        this.task = task;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (task.callbacks != null) {
            task.callbacks.onClose();
        }
    }
}
