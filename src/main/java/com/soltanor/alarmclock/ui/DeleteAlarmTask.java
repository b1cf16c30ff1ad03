/*
 * Deletes an alarm off the main thread. Its scheduled instances are removed first, then the alarm
 * row itself is deleted through the content resolver; no result is returned and nothing runs
 * afterwards.
 */
package com.soltanor.alarmclock.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.provider.Alarm;

class DeleteAlarmTask extends AsyncTask<Void, Void, Void> {

    final AlarmClockFragment fragment;
    final Context context;
    final Alarm alarm;

    DeleteAlarmTask(AlarmClockFragment fragment, Context context, Alarm alarm) {
        this.fragment = fragment;
        this.context = context;
        this.alarm = alarm;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return deleteAlarm(params);
    }

    protected Void deleteAlarm(Void... params) {
        // A null context or alarm makes the task do nothing.
        if (context != null && alarm != null) {
            ContentResolver contentResolver = context.getContentResolver();
            // Remove any currently scheduled instances
            AlarmStateManager.deleteAllInstances(context, alarm.id);
            // This runs after the instance removal, so the row is deleted only once nothing
            // remains scheduled for it.
            Alarm.deleteAlarm(contentResolver, alarm.id);
        }
        return null;
    }
}
