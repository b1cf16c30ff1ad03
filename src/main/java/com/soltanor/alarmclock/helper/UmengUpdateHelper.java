/*
 * initUmengUpdate returns at once and does nothing with the activity.
 */
package com.soltanor.alarmclock.helper;

import android.app.Activity;

// Stand-in for the Umeng update check, an outside service: checks for nothing.
public class UmengUpdateHelper {

    public static void initUmengUpdate(Activity activity) {
    }
}
