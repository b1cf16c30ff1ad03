/*
 * Stops the tone through AlarmRinger and leaves every stored instance state as it is.
 */
package com.soltanor.alarmclock.alarms;

import android.content.Context;

/**
 * Silences the alarm when there is no task to show for it.
 */
public final class AlarmDismisser {

    public static void dismiss(Context context) {
        AlarmRinger.stop();
    }
}
