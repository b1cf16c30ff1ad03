/*
 * Wraps the default SharedPreferences: each typed getter returns the stored value or the given
 * default, and writes go through the Editor from edit(), which the caller must commit or apply.
 */
package com.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings and account values, all kept in the app's default SharedPreferences file.
 */
public class AccountPreferences {

    private final SharedPreferences preferences;

    public AccountPreferences(Context context) {
        // The application context is used, so the wrapper holds no reference to the activity that
        // created it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }
}
