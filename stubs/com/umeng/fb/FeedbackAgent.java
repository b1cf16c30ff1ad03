// Stand-in for the Umeng feedback SDK, written from the app's callers: mails the support address.
package com.umeng.fb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackAgent {

    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    /**
     * Opens the feedback screen: here, a new mail to support in the user's mail app.
     */
    public void f() {
        // The Umeng SDK shows its own in-app feedback conversation; this stub only hands a mail to
        // another app.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app: nothing to open.
        }
    }
}
