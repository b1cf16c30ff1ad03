/*
 * Builds an ACTION_SEND text intent from the app's label and package name and launches it through
 * a chooser with startActivityForResult. The owning activity passes its result back through
 * onActivityResult.
 */
package com.soltanor.alarmclock.share;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app: a chooser of the apps that send text, with the app's name and store link.
 */
public class ShareHelper {

    /**
     * The request code under which the chooser's result comes back to onActivityResult.
     */
    private static final int REQUEST_SHARE = 0x5348;

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void share() {
        // The app's label, used for the subject, the message text and the chooser title.
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName.toString());
        // Text is the label, a space and a market link built from the running package name.
        intent.putExtra(Intent.EXTRA_TEXT, appName + " market://details?id=" + activity.getPackageName());
        activity.startActivityForResult(Intent.createChooser(intent, appName), REQUEST_SHARE);
    }

    /**
     * The chooser returns no result that needs handling.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
