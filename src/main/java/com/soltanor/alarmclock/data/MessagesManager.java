/*
 * Holds the server's message list and a persisted "has new message" flag. fetchMessages asks
 * NetworkDataManager for the list. MessagesResponseListener then starts a MessageSyncTask, which
 * filters the list in the background against locally recorded deletions. On the main thread the
 * task replaces messages and calls updateLastMessageTime, which stores the latest time and posts
 * the flag under ACTION_NEW_MESSAGE. Deletions are recorded in DeletedMessageIds before the server
 * is asked to remove them. init() must run before getInstance().
 */
package com.soltanor.alarmclock.data;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.data.model.BaseResponse;
import com.soltanor.alarmclock.data.model.MessagesResponse;
import com.soltanor.alarmclock.model.Message;
import com.soltanor.alarmclock.provider.ContactBindProvider;
import com.soltanor.alarmclock.provider.DeletedMessageIds;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.simple.eventbus.EventBus;

/**
 * Manager is responsible for syncing/storing messages, and providing access to the results.
 *
 */
public final class MessagesManager
{
    private static final String TAG = "MessagesManager";

    public static final String ACTION_NEW_MESSAGE = "NEW_MESSAGE";

    private static final String PREF_KEY_UPDATE_TIME = "messages_update_time";
    private static final String PREF_KEY_HAS_NEW_MESSAGE = "has_new_message";

    /**
     * Volatile, so the unlocked null check in getInstance sees an instance fully built by init.
     */
    private static volatile MessagesManager instance = null;
    private static final Object lock = new Object();

    private final ResponseListener<MessagesResponse> messagesListener = new MessagesResponseListener(this);
    private ResponseListener<BaseResponse> baseResponseListener = new BaseResponseListener(this);
    /**
     * The first element's createTime becomes the last update time, and MessagesResponseListener
     * compares its id with the server's first id.
     */
    final LinkedList<Message> messages = new LinkedList<>();
    private final Context context;
    private final AccountPreferences preferences;
    private boolean hasNewMessage;

    private MessagesManager(Context context) {
        this.context = context.getApplicationContext();
        this.preferences = new AccountPreferences(context);
        this.hasNewMessage = preferences.getBoolean(PREF_KEY_HAS_NEW_MESSAGE, false);
    }

    public static void init(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new MessagesManager(context);
        }
    }

    public static MessagesManager getInstance() {
        // Throws instead of creating the instance, because only init() has the Context the
        // constructor needs.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    throw new IllegalStateException(
                            "The instance of MessagesManager is not create.");
            }
        }
        return instance;
    }

    void updateLastMessageTime(long time) {
        // Example: with 1000 stored, an incoming 1500 sets the flag, and a later 1500 does not.
        // The stored time is overwritten even when it is smaller, such as 0 after an empty sync.
        boolean newTime = (time > preferences.getLong(PREF_KEY_UPDATE_TIME, 0));
        // ORing with the stored flag keeps a flag that was set but not yet cleared.
        hasNewMessage = newTime | preferences.getBoolean(PREF_KEY_HAS_NEW_MESSAGE, false);
        preferences.edit()
                .putLong(PREF_KEY_UPDATE_TIME, time)
                .putBoolean(PREF_KEY_HAS_NEW_MESSAGE, hasNewMessage)
                .commit();
        // Posted after every sync, even when the flag did not change.
        EventBus.getDefault().post(hasNewMessage, ACTION_NEW_MESSAGE);
    }

    /**
     * Clears the new message flag.
     */
    public void clearNewMessageFlag() {
        // Saves and posts only when the flag actually changes.
        if (hasNewMessage) {
            hasNewMessage = false;
            preferences.edit().putBoolean(PREF_KEY_HAS_NEW_MESSAGE, false).commit();
            EventBus.getDefault().post(hasNewMessage, ACTION_NEW_MESSAGE);
        }
    }

    /**
     * @return a copy of the current messages.
     */
    public List<Message> getMessages() {
        return new ArrayList<Message>(messages);
    }

    public boolean hasNewMessage() {
        return hasNewMessage;
    }

    /**
     * @return True if removed.
     */
    public boolean removeMessage(Message message) {
        if (message != null) {
            LinkedList<Message> messages = this.messages;
            Message removed = null;
            for (Message m : messages) {
                // Matched by id rather than equals(), and only the first match is removed.
                if (m.id == message.id) {
                    if (messages.remove(m))
                        removed = m;
                    break;
                }
            }
            if (removed != null) {
                // Recorded locally first, so later syncs drop the message even if the server still
                // returns it.
                DeletedMessageIds.insertDeletedMessageId(
                        context.getContentResolver(),
                        removed.id);
                NetworkDataManager.getInstance().removeMessages(
                        Collections.singletonList(removed.id),
                        this.baseResponseListener);
                return true;
            }
        }

        return false;
    }

    public void clearMessages() {
        LinkedList<Message> messages = this.messages;
        if (messages.size() > 0) {
            // Ids are gathered before clear() so they can be recorded locally and sent to the
            // server.
            ArrayList<Integer> ids = new ArrayList<Integer>(messages.size());
            for (Message message : messages) {
                ids.add(message.id);
            }
            DeletedMessageIds.insertDeletedMessageIds(context.getContentResolver(), ids);
            messages.clear();
            NetworkDataManager.getInstance().removeMessages(ids, baseResponseListener);
        }
    }

    public void fetchMessages() {
        NetworkDataManager.getInstance().fetchMessages(messagesListener);
    }

    /**
     * Filters the received messages in the background and replaces the current messages with the result.
     */
    static final class MessageSyncTask extends AsyncTask<List<?>, Void, List<Message>>
    {
        private MessagesManager manager;

        MessageSyncTask(MessagesManager manager) {
            this.manager = manager;
        }

        /**
         * Keeps the push messages, drops the deleted ones and fills in sender names and dates.
         *
         * @param params the first element is the list of received messages.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected List<Message> doInBackground(List<?>... params) {
            // params[0] must be a List of Message; the unchecked cast fails only when an element
            // is read.
            final List<Message> messages = (List<Message>) params[0];

            List<Message> availableMessages = new ArrayList<Message>();
            LinkedList<Integer> messageIds = new LinkedList<Integer>();
            for (Message message : messages) {
                // The ids kept here are passed to DeletedMessageIds before the stored deletions
                // are queried.
                if (isPushMessage(message)) {
                    messageIds.add(message.id);
                    availableMessages.add(message);
                }
            }

            // An empty result skips the provider calls, and applyResult then clears the list.
            if (availableMessages.size() > 0) {
                ContentResolver resolver = this.manager.context.getContentResolver();
                DeletedMessageIds.deleteDeletedMessageIds(resolver, messageIds);
                removeDeletedMessages(resolver, availableMessages);
                fillMessageDetails(resolver, availableMessages);
            }

            return availableMessages;
        }

        private boolean isPushMessage(Message message) {
            // Keep messages of type 2 that carry a remote alarm, and messages of type 4.
            return ((message.type == 2 && message.remote != null)
                    || message.type == 4);
        }

        private void removeDeletedMessages(ContentResolver resolver, List<Message> messages) {
            ArrayList<Integer> deletedIds = DeletedMessageIds.queryDeletedMessageIds(resolver);
            // Each stored deleted id removes at most one message, the first with that id; the
            // break also stops the loop from reading past the removed index.
            for (int i = 0; i < deletedIds.size(); i++) {
                int id = deletedIds.get(i);
                for (int j = 0; j < messages.size(); j++) {
                    if (id == messages.get(j).id) {
                        messages.remove(j);
                        break;
                    }
                }
            }
        }

        private void fillMessageDetails(ContentResolver resolver, List<Message> messages) {
            // A new formatter per run, since SimpleDateFormat is not thread-safe. createTime is
            // read as epoch milliseconds in the default time zone, so 0 gives "1970-01-01 00:00"
            // in UTC.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            Date date = new Date();
            for (Message message : messages) {
                if (message.remote != null) {
                    // The sender name is looked up through ContactBindProvider by the remote
                    // alarm's number.
                    message.remote.pusherName = ContactBindProvider.getContactName(
                            resolver,
                            message.remote.whoesNumber);
                }
                date.setTime(message.createTime);
                message.date = format.format(date);
            }
        }

        @Override
        protected void onPostExecute(List<Message> messages) {
            applyResult(messages);
        }

        /**
         * Runs on the main thread and replaces the list wholesale. A null or empty result clears
         * it and passes time 0, which is never greater than a stored time of 0 or more.
         */
        protected void applyResult(List<Message> messages) {
            boolean hasMessages = (messages != null) && messages.size() > 0;

            this.manager.messages.clear();
            if (hasMessages)
                this.manager.messages.addAll(messages);

            long time = !hasMessages ? 0 : messages.get(0).createTime;
            this.manager.updateLastMessageTime(time);
        }
    }
}
