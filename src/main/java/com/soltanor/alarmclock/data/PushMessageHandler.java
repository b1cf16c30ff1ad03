/*
 * Receives push messages from the Umeng SDK, lets the base handler process each one first, then
 * re-broadcasts its content inside the app as an Intent with the action
 * com.soltanor.alarmclock.action.MESSAGE. Every entry of the message's string map is copied into a
 * Bundle sent under message_extra, and a non-empty message.s is sent under message_custom.
 */
package com.soltanor.alarmclock.data;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.soltanor.alarmclock.util.Logger;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.a.a_2;

import java.util.Map;
import java.util.Set;

public class PushMessageHandler extends UmengMessageHandler {

    private static final String TAG = PushMessageHandler.class.getSimpleName();

    @Override
    public void handleMessage(Context context, a_2 message) {
        super.handleMessage(context, message);
        Logger.info(TAG, "Handle Message:%s", message.a());
        // Stays null when the map is missing or empty, which later decides whether anything is
        // broadcast.
        Bundle bundle = null;
        final Map<String, String> extra = message.z;
        if (extra != null){
            final Set<String> keys = extra.keySet();
            if (keys.size() > 0){
                bundle = new Bundle();
                for (String key : keys){
                    bundle.putString(key, extra.get(key));
                }
            }
        }

        // No broadcast goes out when there is neither a Bundle nor a non-empty message.s, so
        // receivers never get an intent without payload.
        if (bundle != null || !TextUtils.isEmpty(message.s)) {
            Intent intent = new Intent("com.soltanor.alarmclock.action.MESSAGE");
            if (!TextUtils.isEmpty(message.s)){
                intent.putExtra("message_custom", message.s);
            }
            if (bundle != null){
                intent.putExtra("message_extra", bundle);
            }
            context.sendBroadcast(intent);
        }
    }
}
