/*
 * Stores a new alarm off the main thread. When the stored alarm is enabled, RemoteAlarmManager
 * creates its first instance, which becomes the task's result; otherwise the result is null.
 */
package com.soltanor.alarmclock.data;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

class AlarmSaveTask extends AsyncTask<Void, Void, AlarmInstance>{

    final RemoteAlarmManager manager;

    final Alarm alarm;

    final Context context;

    AlarmSaveTask(RemoteAlarmManager manager, Alarm alarm, Context context){
        this.manager = manager;
        this.alarm = alarm;
        this.context = context;
    }

    @Override
    protected AlarmInstance doInBackground(Void... params) {
        return saveAlarm(params);
    }

    /**
     * Creates an instance for the alarm if it is enabled.
     */
    protected AlarmInstance saveAlarm(Void... params){
        if (alarm != null){
            ContentResolver cr = context.getContentResolver();
            // addAlarm sets the generated id on this same object, and the instance built from it
            // needs that id as its alarmId.
            Alarm savedAlarm = Alarm.addAlarm(cr, alarm);
            if (savedAlarm.enabled){
                return RemoteAlarmManager.createInstance(context, savedAlarm);
            }
        }
        return null;
    }
}
