/*
 * Schedules each instance as an exact RTC_WAKEUP alarm whose PendingIntent targets this receiver
 * and carries the instance's content URI, so onReceive can load the instance again. onReceive
 * moves a SILENT instance to FIRED, starts the tone and opens AlarmActivity. setDismissState moves
 * it to DISMISSED, stops the tone, and either inserts the next repeat or disables the alarm.
 * deleteAllInstances cancels alarms through PendingIntents built by the same method from the same
 * URI, so they match the scheduled ones.
 */
package com.soltanor.alarmclock.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.AlarmActivity;
import com.soltanor.alarmclock.ui.SettingsActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.util.Logger;

import org.simple.eventbus.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * Moves alarm instances through their states: scheduled with AlarmManager, ringing when that
 * alarm arrives here, dismissed when the task is solved. A ringing instance shows AlarmActivity.
 */
public class AlarmStateManager extends BroadcastReceiver {

    private static final String TAG = "AlarmStateManager";

    /**
     * The UFO task listens to the microphone, so its tone stays at the preview's 35 %.
     */
    private static final float UFO_VOLUME = 0.35f;

    /**
     * Rings the instance at its time, even when the device sleeps.
     *
     * @param quiet true at every caller: nothing is shown until the instance rings
     */
    public static void schedule(Context context, AlarmInstance instance, boolean quiet) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = createPendingIntent(context, instance);
        // From KitKat on, set() may be deferred and batched with other alarms, so setExact is what
        // makes the alarm ring on time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, instance.time, operation);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, instance.time, operation);
        }
        Logger.info(TAG, "Scheduled %s", instance);
    }

    private static PendingIntent createPendingIntent(Context context, AlarmInstance instance) {
        Intent intent = new Intent(context, AlarmStateManager.class).setData(instance.getContentUri());
        // Every instance uses request code 0 and is told apart only by its data URI; scheduling
        // the same instance again yields an equal PendingIntent, so AlarmManager replaces the
        // earlier alarm instead of adding a second one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static void cancel(Context context, AlarmInstance instance) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A PendingIntent equal to the one passed in schedule() is enough for AlarmManager to find
        // and drop that alarm.
        alarmManager.cancel(createPendingIntent(context, instance));
    }

    /**
     * The instance's time has come: it rings and AlarmActivity shows its task.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ContentResolver cr = context.getContentResolver();
        AlarmInstance instance = AlarmInstance.getInstance(cr, AlarmInstance.getId(intent.getData()));
        // An instance that was already fired, dismissed or deleted is ignored, so a late or
        // repeated broadcast cannot ring it twice.
        if (instance == null || instance.alarmState != AlarmInstance.SILENT_STATE) {
            Logger.info(TAG, "Nothing to ring for %s", intent.getData());
            return;
        }
        // Stored before AlarmActivity starts, which shows only a ringing instance.
        instance.alarmState = AlarmInstance.FIRED_STATE;
        AlarmInstance.update(cr, instance);

        Alarm alarm = Alarm.getAlarm(cr, instance.alarmId);
        // The crescendo setting is read when the alarm rings, so a changed setting takes effect on
        // the next alarm.
        boolean crescendo = new AccountPreferences(context).getBoolean(
                SettingsActivity.PREF_RINGTONE_CRESCENDO, SettingsActivity.DEFAULT_RINGTONE_CRESCENDO);
        // If the alarm row is gone, the instance still rings, with a null ringtone passed on; the
        // UFO task is capped at 0.35 and every other task gets full volume.
        AlarmRinger.start(context, alarm == null ? null : alarm.ringtone,
                instance.unlocker == AlarmTask.TYPE_UFO ? UFO_VOLUME : 1f, crescendo);

        // NEW_TASK is required to start an activity from a receiver's context; NO_USER_ACTION
        // keeps the activity it covers from getting onUserLeaveHint.
        context.startActivity(new Intent(context, AlarmActivity.class)
                .setData(instance.getContentUri())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_USER_ACTION));
    }

    /**
     * The task was solved: the ringing stops and the instance is done. A repeating alarm gets its
     * next instance; a one-time alarm is switched off.
     */
    public static void setDismissState(Context context, AlarmInstance instance) {
        // This stops whatever tone is ringing, whichever instance started it.
        AlarmRinger.stop();
        ContentResolver cr = context.getContentResolver();
        instance.alarmState = AlarmInstance.DISMISSED_STATE;
        AlarmInstance.update(cr, instance);

        Alarm alarm = Alarm.getAlarm(cr, instance.alarmId);
        if (alarm == null) {
            return;
        }
        if (alarm.daysOfWeek.isRepeating()) {
            // The next repeat is counted from now; for example, a weekday 07:00 alarm dismissed on
            // Friday at 07:02 gets Monday 07:00.
            schedule(context, AlarmInstance.insert(cr, alarm.createInstanceAfter(Calendar.getInstance())), true);
        } else {
            // A one-time alarm stays in the alarms table, only disabled.
            alarm.enabled = false;
            Alarm.updateAlarm(cr, alarm);
        }
    }

    /**
     * Cancels and removes every instance of the alarm. One that is ringing stops, and an open
     * AlarmActivity for it closes on "ALARM_DONE".
     */
    public static void deleteAllInstances(Context context, long alarmId) {
        ContentResolver cr = context.getContentResolver();
        String[] args = {String.valueOf(alarmId)};
        List<AlarmInstance> instances = AlarmInstance.getInstances(cr, "alarm_id=?", args);
        for (AlarmInstance instance : instances) {
            cancel(context, instance);
            if (instance.alarmState == AlarmInstance.FIRED_STATE) {
                AlarmRinger.stop();
                // EventBus delivers the instance id as a Long to subscribers of this tag.
                EventBus.getDefault().post(Long.valueOf(instance.id), "ALARM_DONE");
            }
        }
        // The rows are deleted only after the loop, because cancel needs each loaded instance's
        // URI.
        cr.delete(AlarmInstance.CONTENT_URI, "alarm_id=?", args);
    }
}
