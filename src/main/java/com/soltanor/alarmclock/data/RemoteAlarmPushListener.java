/*
 * Listener for the server's reply to handleRemoteAlarm. It only logs the reply or the error,
 * because RemoteAlarmManager has already removed the alarm from its list and does not act on the
 * outcome.
 */
package com.soltanor.alarmclock.data;

import com.android.volley.VolleyError;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.data.model.BaseResponse;

/**
 * 收到处理远程闹钟反馈监听器
 *
 */
class RemoteAlarmPushListener implements ResponseListener<BaseResponse> {

    final RemoteAlarmManager manager;

    RemoteAlarmPushListener(RemoteAlarmManager manager){
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("RemoteAlarmManager", "Handle remote alarm: onErrorResponse-", error);
    }

    @Override
    public void onResponse(BaseResponse response) {
        Logger.verbose("RemoteAlarmManager", "Handle remote alarm: onResponse:%s", response);
    }

}
