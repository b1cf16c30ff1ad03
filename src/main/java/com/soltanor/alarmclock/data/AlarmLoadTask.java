package com.soltanor.alarmclock.data;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

class AlarmLoadTask extends AsyncTask<Void, Void, AlarmInstance>{

    final RemoteAlarmManager manager;

    final Alarm alarm;

    final Context context;

    AlarmLoadTask(RemoteAlarmManager manager, Alarm alarm, Context context){
        this.manager = manager;
        this.alarm = alarm;
        this.context = context;
    }

    @Override
    protected AlarmInstance doInBackground(Void... params) {
        return loadAlarm(params);
    }

    /**
     * Creates an instance for the alarm if it is enabled.
     */
    protected AlarmInstance loadAlarm(Void... params){
        if (alarm != null){
            ContentResolver cr = context.getContentResolver();
            Alarm tmp = Alarm.addAlarm(cr, alarm);
            if (tmp.enabled){
                AlarmInstance instance = RemoteAlarmManager.createInstance(context, tmp);
                return instance;
            }
        }
        return null;
    }
}
