/*
 * Sends one remote alarm, with its title and target numbers in Params beside it; the sending
 * device goes in the inherited deviceToken.
 */
package com.soltanor.alarmclock.data.model;

import com.soltanor.alarmclock.model.RemoteAlarm;

import java.util.List;

public class PushRemoteAlarmRequestBody extends RequestBody {

    public Params params;

    public RemoteAlarm remoteAlarm;

    public static class Params {

        public String title;

        /**
         * The bound numbers the alarm goes to.
         */
        public List<String> phoneNumbers;
    }
}
