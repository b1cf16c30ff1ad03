/*
 * Handles digit presses for the arithmetic task. Each digit is appended to the task's answer
 * field, the text is parsed and compared with the expected answer, and a match stops the rotation
 * animation and finishes the task. A wrong two-digit entry locks the field, vibrates once and
 * schedules ResultClearRunnable on the main handler to clear and unlock the field after one
 * second.
 */
package com.soltanor.alarmclock.ui.task;

import android.view.View;

import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.widget.ChaoticNumericKeypad;

class KeypadListener implements ChaoticNumericKeypad.OnDigitClickListener {

    final CalculateTask task;

    KeypadListener(CalculateTask task) {
        this.task = task;
    }

    @Override
    public void onDigit(View key, int digit) {
        // Length before this digit is appended; the checks below rely on that.
        final int length = task.mResultText.length();
        // Input is ignored while the field is locked after a wrong entry, and a leading zero is
        // never accepted.
        if (!task.mResultText.isActivated() || (digit == 0 && length == 0)) {
            return;
        }
        task.mResultText.append(String.valueOf(digit));
        int result;
        try {
            result = Integer.parseInt(task.mResultText.getText().toString());
        } catch (NumberFormatException ex) {
            Logger.error("CalculateTask-", ex);
            result = 0;
        }
        if (result == task.answer) {
            task.rotationAnimator.cancel();
            task.finishTask();
            return;
        }
        // Only a second digit can trigger the reset: for answer 42, typing 4 gives "4" and nothing
        // happens, then 7 gives "47" with a prior length of 1, so the field locks; typing 2
        // instead matches and finishes.
        if (length == 1) {
            task.mResultText.setActivated(false);
            task.vibrator.vibrate(CalculateTask.VIBRATE_PATTERN, -1);
            task.getMainHandler().postDelayed(task.resultClearRunnable, 1000);
        }
    }
}
