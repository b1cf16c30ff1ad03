/*
 * Handles the message broadcast: it reads the bundle stored under EXTRA_MESSAGE, and when that
 * bundle carries a JSON string under "remote", it parses the string into a RemoteAlarm and passes
 * it to RemoteAlarmManager.
 */
package com.soltanor.alarmclock.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.util.ViewUtils;

public class MessageReceiver extends BroadcastReceiver
{
    public static final String ACTION_MESSAGE  = "com.soltanor.alarmclock.action.MESSAGE";
    public static final String EXTRA_MESSAGE = "message_extra";
    public static final String EXTRA_CUSTOM_MESSAGE = "message_custom";

    private static final String EXTRA_REMOTE = "remote";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored; an intent without the bundle gives a null
        // string, which is checked below.
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            Bundle bundle = intent.getBundleExtra(EXTRA_MESSAGE);
            handleRemoteAlarm(bundle);
        }
    }

    private void handleRemoteAlarm(Bundle bundle) {
        String json = bundle != null ? bundle.getString(EXTRA_REMOTE) : null;
        if (!ViewUtils.isEmpty(json)) {
            // A new Gson per message; malformed JSON throws from this call.
            RemoteAlarm alarm = new Gson().fromJson(json, RemoteAlarm.class);
            RemoteAlarmManager.getInstance().addAlarms(alarm);
        }
    }
}
