/*
 * Rearms alarms from the stored instances when the system reports a reboot or a clock change.
 */
package com.soltanor.alarmclock.alarms;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

import java.util.Calendar;

/**
 * AlarmManager forgets its alarms on reboot, and a new time zone moves an alarm's local time, so
 * after BOOT_COMPLETED, TIME_SET and TIMEZONE_CHANGED every waiting instance gets its alarm's next
 * time again and is scheduled anew. After BOOT_COMPLETED nothing rings any more, so an instance left
 * ringing is dismissed as a solved one is.
 */
public class AlarmInitReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentResolver cr = context.getContentResolver();
        // A single "now" for the whole loop, so every instance is recomputed against the same
        // moment.
        Calendar now = Calendar.getInstance();
        for (AlarmInstance instance : AlarmInstance.getInstances(cr, "alarm_state=?",
                String.valueOf(AlarmInstance.SILENT_STATE))) {
            Alarm alarm = Alarm.getAlarm(cr, instance.alarmId);
            // An instance whose alarm row is gone keeps its old time and is not scheduled.
            if (alarm != null) {
                // The stored time is replaced, so an instance whose time passed while the device
                // was off moves to its alarm's next time instead of ringing late.
                instance.time = alarm.createInstanceAfter(now).time;
                AlarmInstance.update(cr, instance);
                AlarmStateManager.schedule(context, instance, true);
            }
        }
        // This runs after the loop above, so only FIRED instances are touched here; for a
        // repeating alarm setDismissState inserts and schedules the next instance itself.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            for (AlarmInstance instance : AlarmInstance.getInstances(cr, "alarm_state=?",
                    String.valueOf(AlarmInstance.FIRED_STATE))) {
                AlarmStateManager.setDismissState(context, instance);
            }
        }
    }
}
