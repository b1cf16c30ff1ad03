/*
 * Reply carrying the remote alarms that wait for this user, as server models.
 */
package com.soltanor.alarmclock.data.model;

import com.soltanor.alarmclock.model.RemoteAlarm;

import java.util.LinkedList;

public class ObtainRemoteAlarmResponse extends BaseResponse {

    /**
     * The pending remote alarms for this user, newest first.
     */
    public LinkedList<RemoteAlarm> remoteAlarms;
}
