/*
 * Shows the message list held by MessagesManager in a ListView, sorting each message into one of
 * three row kinds (normal, alarm or unknown) through getMessageType, which picks both the layout
 * from ITEM_LAYOUTS and the holder used to bind it. onCreate wires the views, hands the current
 * list to MessageAdapter and registers for NEW_MESSAGE events, which swap in a fresh list and
 * redraw. A tap opens a normal message's url, a long press asks before deleting one row, and
 * clearMessages asks before clearing all; each confirm button goes to a separate listener class
 * that receives this activity.
 */
package com.soltanor.alarmclock.ui;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.alarms.TimeFormatter;
import com.soltanor.alarmclock.util.TitleBarBackground;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.model.Message;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.widget.ActionableTitleBar;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    /**
     * Each row kind doubles as an index into ITEM_LAYOUTS and as the ListView view type, so the
     * values must stay 0, 1 and 2 in the same order as the layouts.
     */
    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_ALARM = 2;

    /**
     * Values of Message.state as read by bindAlarm; any other value falls back to the pending
     * text.
     */
    private static final int STATE_PENDING = 0;
    private static final int STATE_ACCEPTED = 1;
    private static final int STATE_DENIED = 2;

    private static final int[] ITEM_LAYOUTS = new int[]{
            R.layout.message_item_unknown,
            R.layout.message_item_normal,
            R.layout.message_item_alarm,
    };
    /**
     * Equals three; getItemViewType must return a value below this, which holds because
     * getMessageType only returns the three TYPE constants.
     */
    private static final int VIEW_TYPE_COUNT = ITEM_LAYOUTS.length;

    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;

    @InjectView(R.id.listView)
    ListView mListView;

    /**
     * Set in onCreate; onNewMessage replaces its list when a new message arrives.
     */
    MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Must run before the title bar and list are used below, since it is what fills mTitleBar
        // and mListView.
        ButterKnife.inject(this);

        mTitleBar.setActivityBackAction(this);
        mTitleBar.setRightActionClickListener(new MessageClickListener(this));

        MessagesManager cache = MessagesManager.getInstance();
        adapter = new MessageAdapter(cache.getMessages());

        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setOnItemLongClickListener(this);
        // The ListView shows this view instead of rows whenever getCount is zero, including when
        // the message list is null.
        mListView.setEmptyView(findViewById(R.id.empty_view));
        TitleBarBackground.applyTitleBarBackground(mTitleBar, mListView);
        cache.clearNewMessageFlag();
        // Registered after the adapter exists; onDestroy unregisters so the destroyed activity
        // stops receiving events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subcriber(tag = "NEW_MESSAGE")
    void onNewMessage(boolean newMessage) {
        if (adapter != null) {
            adapter.messages = MessagesManager.getInstance().getMessages();
            adapter.notifyDataSetChanged();
        }
    }

    final void clearMessages() {
        // Does nothing when the list is already empty; otherwise clearing is left to
        // ClearAllConfirmListener, which runs only on OK.
        if (!adapter.isEmpty()) {
            // show returns the dialog, so setCanceledOnTouchOutside applies to it: the back key
            // still cancels, but a touch outside does not.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.warning)
                    .setMessage(R.string.clear_messages_msg)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new ClearAllConfirmListener(this))
                    .setCancelable(true)
                    .show()
                    .setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only normal messages react to a tap, and only when their url is non-empty; alarm and
        // unknown rows are ignored.
        Message message = adapter.getMessage(position);
        switch (getMessageType(message)) {
            case TYPE_NORMAL: {
                if (!ViewUtils.isEmpty(message.url)) {
                    WebBrowser.start(this, message.url);
                }
            }
            break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Offered for every row type. The position is captured now and handed to
        // DeleteConfirmListener, which acts only if OK is pressed.
        new AlertDialog.Builder(this)
                .setTitle(R.string.warning)
                .setMessage(R.string.delete_message_msg)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DeleteConfirmListener(this, position))
                .setCancelable(true)
                .show()
                .setCanceledOnTouchOutside(false);
        // Returning true consumes the long press, so onItemClick is not also called for it.
        return true;
    }

    static class ViewHolder {
        @InjectView(R.id.date)
        TextView date;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class NormalViewHolder {
        @InjectView(R.id.date)
        TextView date;

        @InjectView(R.id.image)
        ImageView image;

        @InjectView(R.id.description)
        TextView description;

        @InjectView(R.id.shift)
        View shift;

        NormalViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    static class AlarmViewHolder {
        @InjectView(R.id.date)
        TextView date;

        @InjectView(R.id.alarm_date)
        TextView alarmDate;

        @InjectView(R.id.label)
        TextView label;

        @InjectView(R.id.task_icon)
        ImageView taskIcon;

        @InjectView(R.id.state)
        TextView state;

        AlarmViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Works directly on the list it was given; removeMessage and clear change that list and then
     * redraw.
     */
    class MessageAdapter extends BaseAdapter {
        /**
         * One builder and one colour span are shared by every bindAlarm call; the builder is
         * cleared before each piece of text is built.
         */
        private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        private ForegroundColorSpan titleSpan = new ForegroundColorSpan(getResources()
                .getColor(R.color.colorPrimary));

        private List<Message> messages;

        @Override
        public Object getItem(int position) {
            return getMessage(position);
        }

        MessageAdapter(List<Message> messages) {
            this.messages = messages;
        }

        void removeMessage(int position) {
            // A null list or an out-of-range position is ignored, e.g. with 3 messages, position 3
            // does nothing.
            if (messages != null && (position >= 0 && position < messages.size())) {
                messages.remove(position);
                notifyDataSetChanged();
            }
        }

        void clear() {
            if (messages != null) {
                messages.clear();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return messages == null ? 0 : messages.size();
        }

        public Message getMessage(int position) {
            // Callers must pass a position from 0 to getCount() - 1; a null list yields null,
            // which getMessageType treats as unknown.
            return messages == null ? null : messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with the type getView computes, so that recycled rows come back carrying
            // a holder of the matching class.
            return getMessageType(getMessage(position));
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getMessage(position);
            int type = getMessageType(message);
            // ListView only hands back a convertView made for the same view type, so a recycled
            // view's tag already holds the holder this type needs; a new view gets one built and
            // stored as its tag.
            if (convertView == null) {
                // Indexed by type, e.g. TYPE_ALARM (2) inflates message_item_alarm.
                convertView = getLayoutInflater().inflate(ITEM_LAYOUTS[type], parent, false);
                Object holder;
                switch (type) {
                    case TYPE_NORMAL: {
                        holder = new NormalViewHolder(convertView);
                    }
                    break;
                    case TYPE_ALARM: {
                        holder = new AlarmViewHolder(convertView);
                    }
                    break;
                    case TYPE_UNKNOWN:
                    default: {
                        holder = new ViewHolder(convertView);
                    }
                }
                convertView.setTag(holder);
            }
            Object holder = convertView.getTag();
            switch (type) {
                case TYPE_NORMAL: {
                    bindNormal((NormalViewHolder) holder, message);
                }
                break;
                case TYPE_ALARM: {
                    bindAlarm((AlarmViewHolder) holder, message);
                }
                break;
                case TYPE_UNKNOWN:
                default: {
                    bindDefault((ViewHolder) holder, message);
                }
            }
            return convertView;
        }

        private void bindDefault(ViewHolder holder, Message message) {
            holder.date.setText(message.date);
        }

        private void bindNormal(NormalViewHolder holder, Message message) {
            holder.date.setText(message.date);
            // An empty icon hides the image with GONE so it takes no space; otherwise ImageLoader
            // loads the icon into it.
            if (!ViewUtils.isEmpty(message.icon)) {
                ViewUtils.setVisibility(holder.image, View.VISIBLE);
                ImageLoader.getInstance().displayImage(message.icon, holder.image);
            } else {
                ViewUtils.setVisibility(holder.image, View.GONE);
            }
            holder.description.setText(message.text);
            // Shift is visible only for messages with a url, the same ones onItemClick opens.
            ViewUtils.setVisibility(holder.shift, ViewUtils.isEmpty(message.url) ? View.GONE : View.VISIBLE);
        }

        private void bindAlarm(AlarmViewHolder holder, Message message) {
            // remote is non-null here because getMessageType returns TYPE_ALARM only when
            // message.remote is set.
            RemoteAlarm remote = message.remote;
            holder.date.setText(message.date);
            holder.taskIcon.setImageResource(AlarmTask.TaskType.fromId(remote.unlocker).iconRes);
            SpannableStringBuilder builder = this.spanBuilder;
            builder.clear();
            builder.append(getString(R.string.remind));
            builder.append(' ');
            // Uses whoesNumber when pusherName is empty, giving: remind text, space, name or
            // number, space, formatted hour and minute.
            builder.append(ViewUtils.isEmpty(remote.pusherName) ? remote.whoesNumber : remote.pusherName);
            builder.append(' ');
            builder.append(TimeFormatter.formatHourMinute(remote.hour, remote.minute));
            holder.alarmDate.setText(builder);
            builder.clear();

            builder.append(getString(R.string.item_title_label));
            // The span covers only the label text, e.g. a 5-character label gets span 0 to 5;
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps it from spreading over the space and slogan appended
            // after it.
            builder.setSpan(titleSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(' ');
            builder.append(remote.slogan);
            holder.label.setText(builder);

            final int stateResId;
            // STATE_ACCEPTED (1) and STATE_DENIED (2) get their own text; 0 and every other value
            // show the pending text.
            switch (message.state) {
                case STATE_ACCEPTED: {
                    stateResId = R.string.remote_alarm_accepted;
                }
                break;
                case STATE_DENIED: {
                    stateResId = R.string.remote_alarm_denied;
                }
                break;
                case STATE_PENDING:
                default: {
                    stateResId = R.string.remote_alarm_pending;
                }
            }
            holder.state.setText(stateResId);
        }
    }

    /**
     * Type 4 is normal, type 2 is alarm only when remote is set, and a null message or anything
     * else, such as type 2 without remote, is unknown.
     */
    static int getMessageType(Message message) {
        if (message != null) {
            if (message.type == 4) {
                return TYPE_NORMAL;
            }
            if (message.type == 2 && message.remote != null) {
                return TYPE_ALARM;
            }
        }
        return TYPE_UNKNOWN;
    }
}
