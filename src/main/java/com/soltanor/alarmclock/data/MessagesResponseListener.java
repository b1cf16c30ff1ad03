/*
 * Receives the message-list reply and starts a MessageSyncTask only when no messages are held or
 * the server's first id differs from the first one held; errors are only logged.
 */
package com.soltanor.alarmclock.data;

import android.os.AsyncTask;

import com.android.volley.VolleyError;
import com.soltanor.alarmclock.data.model.MessagesResponse;
import com.soltanor.alarmclock.model.Message;
import com.soltanor.alarmclock.util.Logger;

import java.util.ArrayList;

class MessagesResponseListener implements ResponseListener<MessagesResponse>
{
    final MessagesManager manager;

    MessagesResponseListener(MessagesManager manager) {
        this.manager = manager;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.error("MessagesManager", "onErrorResponse.", error);
    }

    @Override
    public void onResponse(MessagesResponse response) {
        Logger.info("MessagesManager", "Data update: %s", response);

        if (response.isSuccessful()) {
            ArrayList<Message> list = response.messageList;
            if (list != null && list.size() > 0) {
                // The same first id is taken to mean the list is unchanged, so the sync is
                // skipped.
                if (this.manager.messages.size() <= 0
                        || this.manager.messages.get(0).id != list.get(0).id) {
                    MessagesManager.MessageSyncTask task = new MessagesManager.MessageSyncTask(this.manager);
                    // THREAD_POOL_EXECUTOR lets the sync run alongside other AsyncTasks instead of
                    // queueing on the serial default executor.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, list);
                }
            }
        }
    }
}
