// Stand-in for the Umeng push SDK's registrar, written from the app's callers.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

/**
 * The device's push token: made once, then kept in the app's SharedPreferences.
 */
public class UmengRegistrar {

    private static final String KEY_TOKEN = "umeng_device_token";

    public static synchronized String getRegistrationId(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null || token.length() == 0) {
            // The Umeng SDK gets its token from Umeng's servers; this stub makes a random one
            // locally.
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }
}
