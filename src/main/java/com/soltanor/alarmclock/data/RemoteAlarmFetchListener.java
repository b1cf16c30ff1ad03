/*
 * Receives the server's reply to fetchRemoteAlarms on behalf of one RemoteAlarmManager. A
 * successful reply holding at least one alarm is handed to a RemoteAlarmMergeTask on AsyncTask's
 * shared thread pool, which fills in pusher names and then replaces the manager's list. Errors are
 * only logged, and failed or empty replies are ignored, so the current list stays as it was.
 */
package com.soltanor.alarmclock.data;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.data.model.ObtainRemoteAlarmResponse;
import com.soltanor.alarmclock.model.RemoteAlarm;

import java.util.LinkedList;

/**
 * 请求远程闹钟
 *
 */
class RemoteAlarmFetchListener implements ResponseListener<ObtainRemoteAlarmResponse> {

    final RemoteAlarmManager manager;

    RemoteAlarmFetchListener(RemoteAlarmManager manager){
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("RemoteAlarmManager", "onErrorResponse.", error);
    }

    @Override
    public void onResponse(ObtainRemoteAlarmResponse response) {
        Logger.debug("RemoteAlarmManager", "Data update: %s", response);
        if (response.isSuccessful()){
            final LinkedList<RemoteAlarm> remoteAlarms = response.remoteAlarms;
            if (remoteAlarms != null && remoteAlarms.size() > 0){
                RemoteAlarmMergeTask task = new RemoteAlarmMergeTask(this);
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, remoteAlarms);
            }
        }
    }


}
