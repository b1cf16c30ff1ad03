/*
 * Posted after a wrong answer to empty the answer field and reactivate it, which lets
 * KeypadListener accept digits again.
 */
package com.soltanor.alarmclock.ui.task;

class ResultClearRunnable implements Runnable {

    final CalculateTask task;

    ResultClearRunnable(CalculateTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.mResultText.setText("");
        task.mResultText.setActivated(true);
    }
}
