/*
 * Fills in each fetched RemoteAlarm's pusherName on a background thread by looking up whoesNumber
 * in the contacts. Then, on the main thread, it replaces the manager's whole list with the result
 * and announces the change. The first list passed to execute is cast to a list of RemoteAlarm, so
 * it must hold only those.
 */
package com.soltanor.alarmclock.data;

import android.os.AsyncTask;

import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.provider.ContactBindProvider;

import java.util.LinkedList;

class RemoteAlarmMergeTask extends AsyncTask<LinkedList<?>, Void, LinkedList<RemoteAlarm>>{

    final RemoteAlarmFetchListener listener;

    RemoteAlarmMergeTask(RemoteAlarmFetchListener listener){
        this.listener = listener;
    }

    @Override
    protected LinkedList<RemoteAlarm> doInBackground(LinkedList<?>... params) {
        return mergePushers(params);
    }

    @Override
    protected void onPostExecute(LinkedList<RemoteAlarm> remoteAlarms) {
        applyRemoteAlarms(remoteAlarms);
    }

    /**
     * 将推送者名字合并到Remote Alarm中
     */
    protected LinkedList<RemoteAlarm> mergePushers(LinkedList<?>... params){
        final LinkedList<RemoteAlarm> remoteAlarms = (LinkedList<RemoteAlarm>) params[0];
        for (RemoteAlarm remoteAlarm : remoteAlarms){
            remoteAlarm.pusherName = ContactBindProvider.getContactName(
                    listener.manager.context.getContentResolver(), remoteAlarm.whoesNumber);
        }
        return remoteAlarms;
    }

    protected void applyRemoteAlarms(LinkedList<RemoteAlarm> remoteAlarms){
        final LinkedList<RemoteAlarm> alarms = listener.manager.alarms;
        synchronized (alarms){
            // Clear and addAll run under one lock so readers never see a half-replaced list;
            // entries added earlier through addAlarms are discarded here.
            alarms.clear();
            alarms.addAll(remoteAlarms);
        }
        listener.manager.notifyDataChanged();
    }
}
