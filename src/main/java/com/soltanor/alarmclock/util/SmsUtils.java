/*
 * Opens a message compose screen through an ACTION_SENDTO intent whose smsto URI lists every
 * number.
 */
package com.soltanor.alarmclock.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.soltanor.alarmclock.provider.ContactBindProvider;

import java.util.ArrayList;

public class SmsUtils {

    /**
     * Opens the SMS app with a message to all the contacts, the body filled in; the user sends it.
     */
    public static void sendSms(Activity activity, ArrayList<ContactBindProvider> contacts, String body) {
        StringBuilder to = new StringBuilder("smsto:");
        for (int i = 0; i < contacts.size(); i++) {
            // Numbers are separated by ';', so two contacts 123 and 456 give smsto:123;456. An
            // empty list gives just smsto:.
            if (i != 0) {
                to.append(';');
            }
            to.append(contacts.get(i).number);
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(to.toString()));
        intent.putExtra("sms_body", body);
        // This throws ActivityNotFoundException if no app handles the intent.
        activity.startActivity(intent);
    }
}
