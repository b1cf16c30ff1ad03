// Stand-in for the Umeng push SDK's message handler, written from the app's callers.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.a.a_2;

/**
 * Receives push messages; subclasses act on them. The base does nothing with a message.
 */
public class UmengMessageHandler {

    /**
     * Unlike the Umeng SDK, whose base handler shows notification messages, this base drops every
     * message.
     */
    public void handleMessage(Context context, a_2 message) {
    }
}
