/*
 * Lets the user pick phone contacts to receive a remote alarm. onCreate builds a RemoteAlarm from
 * the intent's alarm and the saved account. ContactsLoadTask then reads contacts and locally
 * stored bound numbers off the UI thread, fills the sticky-header list and letter index, and
 * uploads every number to check which are bound. Row taps toggle selectedContacts by position and
 * update the send action. Sending splits the selection, asking for confirmation when any contact
 * is unbound and otherwise pushing the alarm to the bound numbers.
 */
package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.SmsUtils;
import com.soltanor.alarmclock.util.TitleBarBackground;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.ContactBindProvider;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.QuickNavigationBar;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContactsActivity extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, QuickNavigationBar.OnNavigationChangeListener {

    /**
     * Intent key under which start stores the Alarm as a Parcelable and onCreate reads it back.
     */
    public static final String EXTRA_ALARM = "alarm";
    /**
     * Selected contacts keyed by list position, so a second tap on the same row removes it;
     * getView reads this map to tick each check box.
     */
    protected SparseArray<ContactBindProvider> selectedContacts = new SparseArray<>();
    protected ContactAdapter adapter;
    @InjectView(R.id.actionableTitleBar)
    ActionableTitleBar mTitleBar;
    @InjectView(R.id.stickyListHeadersListView)
    StickyListHeadersListView mStickyListHeadersListView;
    /**
     * Maps a letter, stored as its char value, to the first row with that letter; it stays null
     * until the load task delivers its result, which onLetterSelected checks.
     */
    protected SparseIntArray letterPositions;
    @InjectView(R.id.quickNavigationBar)
    QuickNavigationBar mQuickNavigationBar;
    /**
     * Title bar height in pixels; rows scrolled above it count as hidden, and letter jumps land
     * this far below the list's top edge.
     */
    private int titleBarHeight;
    protected RemoteAlarm remoteAlarm;
    private LoadingDialog progressDialog;

    /**
     * Opens the picker for a result with the alarm as an extra; the caller receives the answer in
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity, Alarm alarm, int requestCode) {
        Intent i = new Intent(activity, ContactsActivity.class);
        i.putExtra(EXTRA_ALARM, alarm);
        activity.startActivityForResult(i, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        AccountPreferences preferences = new AccountPreferences(this);
        String account = preferences.getString("account", null);
        Alarm alarm = getIntent().getParcelableExtra(EXTRA_ALARM);
        // Without an alarm or an account there is nothing to send, so the screen closes before any
        // view is bound and no load starts.
        if (alarm == null || ViewUtils.isEmpty(account)) {
            finish();
            return;
        }

        remoteAlarm = new RemoteAlarm(alarm, account);
        // Views must be injected here, after setContentView and before the title bar, list and
        // navigation bar are configured below.
        ButterKnife.inject(this);
        titleBarHeight = getResources().getDimensionPixelOffset(R.dimen.title_bar_height);

        mTitleBar.setActivityBackAction(this);
        mTitleBar.setRightActionClickListener(new ContactsSubmitClickListener(this));

        TitleBarBackground.applyTitleBarBackgroundWithListener(mTitleBar, mStickyListHeadersListView, this);

        mQuickNavigationBar.setOnNavigationChangeListener(this);
        adapter = new ContactAdapter();
        mStickyListHeadersListView.setAdapter(adapter);
        mStickyListHeadersListView.setOnItemClickListener(this);
        mStickyListHeadersListView.setAreHeadersSticky(false);

        // Runs on the thread pool so the load does not wait behind other AsyncTasks on the default
        // serial executor.
        new ContactsLoadTask(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Uploads all loaded numbers; ContactsBindCheckCallback receives the reply with this activity.
     */
    void checkBindings(List<String> numbers) {
        NetworkDataManager.getInstance().uploadAddressBook(numbers, new ContactsBindCheckCallback(this));
    }

    /**
     * Flags contacts whose number appears in numbers. For each number only the first matching
     * contact is flagged because of the break, and null numbers never match. Cost grows as numbers
     * times contacts. Returns at once while the adapter has no rows, since contacts may then be
     * null.
     */
    void markBound(ArrayList<String> numbers) {
        if (adapter.isEmpty()) return;
        List<ContactBindProvider> contacts = adapter.contacts;
        for (String number : numbers) {
            for (ContactBindProvider contact : contacts) {
                if (number != null && number.equals(contact.number)) {
                    contact.bound = true;
                    break;
                }
            }
        }
        // Redraws the rows so bindView shows the bound marker on newly flagged contacts.
        adapter.notifyDataSetChanged();
    }

    /**
     * Hands the numbers to ContactsBindSaveTask on the thread pool, giving it both this activity
     * and the application context.
     */
    void saveBoundNumbers(ArrayList<String> numbers) {
        new ContactsBindSaveTask(this, getApplicationContext(), numbers).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Splits the selection into numbers of bound contacts and a list of unbound contacts, creating
     * each list only when it is needed. Any unbound contact leads to the confirm dialog and
     * nothing is pushed here; only an all-bound selection pushes straight away. An empty selection
     * does nothing.
     */
    void sendOrInvite() {
        SparseArray<ContactBindProvider> contacts = selectedContacts;
        int size = contacts.size();
        if (size <= 0) return;
        ArrayList<String> boundNumbers = null;
        ArrayList<ContactBindProvider> unauthorizedContacts = null;
        ContactBindProvider contact;
        for (int i = 0; i < size; i++) {
            contact = contacts.valueAt(i);
            if (contact.bound) {
                if (boundNumbers == null) {
                    boundNumbers = new ArrayList<>();
                }
                boundNumbers.add(contact.number);
            } else {
                if (unauthorizedContacts == null) {
                    unauthorizedContacts = new ArrayList<>();
                }
                unauthorizedContacts.add(contact);
            }
        }

        if (unauthorizedContacts != null && unauthorizedContacts.size() > 0) {
            showConfirmDialog(unauthorizedContacts);
        } else if (boundNumbers != null && boundNumbers.size() > 0) {
            pushRemoteAlarm(boundNumbers);
        }
    }

    /**
     * Shows a progress dialog the user cannot cancel, then pushes remoteAlarm to the given
     * numbers, with ContactsPushCallback taking the reply.
     */
    private void pushRemoteAlarm(ArrayList<String> contacts) {
        showProgress(false);
        NetworkDataManager.getInstance().pushRemoteAlarm(remoteAlarm, contacts, new ContactsPushCallback(this));
    }

    /**
     * Builds a warning that names the unbound contacts and offers cancel or OK. OK goes to
     * ContactsConfirmDialogListener with the full list, not only the names shown.
     */
    private void showConfirmDialog(ArrayList<ContactBindProvider> contacts) {
        StringBuilder names = ViewUtils.obtainStringBuilder();
        int size = contacts.size();
        ContactBindProvider contact;
        // At most three names are listed
        for (int i = 0; i < size; i++) {
            // With five contacts A to E the text becomes "A, B, C, ..."; with exactly three, the
            // loop ends before i reaches 3, giving "A, B, C" with no ellipsis.
            if (i == 3) {
                names.append(", ...");
                break;
            } else {
                if (i != 0) {
                    names.append(", ");
                }
                contact = contacts.get(i);
                names.append(contact.name);
            }
        }
        String txt = names.toString();
        ViewUtils.recycleStringBuilder(names);
        String msg = getString(R.string.send_remote_msg_with_has_unbind, txt);
        // Touching outside the dialog does not close it.
        new AlertDialog.Builder(this).setTitle(R.string.warning).setMessage(msg).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new ContactsConfirmDialogListener(this, contacts)).show().setCanceledOnTouchOutside(false);
    }

    @Override
    public void onLetterSelected(char selected) {
        SparseIntArray letterPositions = this.letterPositions;
        if (letterPositions != null) {
            // The char is used as an int key, and -1 marks a letter with no contacts, which is
            // ignored. A found row is placed titleBarHeight pixels below the list's top edge.
            int position = letterPositions.get(selected, -1);
            if (position >= 0) {
                mStickyListHeadersListView.setSelectionFromTop(position, titleBarHeight);
            }
        }
    }

    @Override
    public void onNavigationFinished() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles the tapped row: an absent entry stores that row's contact, and an existing one
        // is removed. The whole list is then redrawn so getView updates the check box.
        SparseArray<ContactBindProvider> contacts = selectedContacts;
        ContactBindProvider provider = contacts.get(position);
        if (provider == null) {
            provider = adapter.getContact(position);
            contacts.put(position, provider);
        } else {
            contacts.remove(position);
        }
        adapter.notifyDataSetChanged();

        int size = contacts.size();
        ActionableTitleBar titleBar = this.mTitleBar;
        // With nothing selected the send action is grey and disabled. Otherwise it is cyan,
        // enabled and shows the count; for example, three picks give the send label followed by
        // "(3)".
        if (size <= 0) {
            titleBar.setRightActionTextColor(getResources().getColorStateList(R.color.btn_text_color_selector_grayness));
            titleBar.setRightActionText(R.string.action_send);
            titleBar.setRightActionEnable(false);
        } else {
            titleBar.setRightActionTextColor(getResources().getColorStateList(R.color.btn_text_color_selector_cyan));
            titleBar.setRightActionText(getString(R.string.action_send) + "(" + size + ")");
            titleBar.setRightActionEnable(true);
        }
    }

    /**
     * Hands the unbound contacts and the invite text from sms_invite_msg_body to SmsUtils.
     */
    void sendSmsInvite(ArrayList<ContactBindProvider> contacts) {
        SmsUtils.sendSms(this, contacts, getString(R.string.sms_invite_msg_body));
    }

    /**
     * Any dialog already shown is dismissed first, so progressDialog refers to at most one open
     * dialog. Only a cancelable dialog gets ContactsCancelListener: the load task asks for a
     * cancelable one, the push for one that cannot be cancelled.
     */
    void showProgress(boolean cancelable) {
        dismissProgress();
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(cancelable);
        if (cancelable) {
            dialog.setOnCancelListener(new ContactsCancelListener(this));
        }

        dialog.show();
        progressDialog = dialog;
    }

    /**
     * With no dialog open this only clears the field.
     */
    void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        ContactAdapter adapter = this.adapter;
        QuickNavigationBar navigationBar = mQuickNavigationBar;
        // Highlights on the letter bar every letter whose rows are visible, recomputing from a
        // cleared bar on each scroll.
        navigationBar.clearSelection();

        char selected = ' ';
        int firstIndex, lastIndex;
        View child = absListView.getChildAt(0);
        // The first row is skipped when it is hidden under the title bar
        boolean firstRowHidden = child != null && child.getBottom() <= titleBarHeight;
        // Example: firstVisibleItem 10 and visibleItemCount 6 give rows 10 to 15, or rows 11 to 15
        // when row 10 ends at or above titleBarHeight.
        if (firstRowHidden) {
            firstIndex = firstVisibleItem + 1;
            lastIndex = firstIndex + visibleItemCount - 2;
        } else {
            firstIndex = firstVisibleItem;
            lastIndex = firstIndex + visibleItemCount - 1;
        }

        int value;

        // selected holds the previous row's letter, so setCharSelected runs once per run of equal
        // letters. On an empty list visibleItemCount is 0 and the loop body never runs.
        for (int i = firstIndex; i <= lastIndex; i++) {
            value = (int) adapter.getHeaderId(i);
            if (selected != value) {
                navigationBar.setCharSelected((char) value, true);
            }
            selected = (char) value;
        }

    }

    /**
     * Backs the sticky list with the contacts that applyResult assigns directly; until then
     * contacts is null and getCount reports 0. Header ids are the contacts' letters, so
     * consecutive rows with the same letter share one header.
     */
    private class ContactAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater = getLayoutInflater();

        List<ContactBindProvider> contacts;

        @Override
        public Object getItem(int i) {
            return getContact(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0; selection is tracked by position instead.
            return 0;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            final LabelViewHolder holder;
            // Header views are recycled: a holder is created once per inflated view and kept in
            // its tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contacts_list_item_label, parent, false);
                holder = new LabelViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (LabelViewHolder) convertView.getTag();
            }

            ContactBindProvider provider = getContact(position);
            holder.label.setText(String.valueOf(provider.letter));

            return convertView;
        }

        @Override
        public long getHeaderId(int position) {
            // The letter's char value becomes the header id; for example, every contact filed
            // under 'B' returns 66.
            return getContact(position).letter;
        }

        @Override
        public int getCount() {
            return contacts == null ? 0 : contacts.size();
        }

        public ContactBindProvider getContact(int position) {
            // Throws if called before contacts is set, or with a position outside the list.
            return contacts.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ContactViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contacts_list_item, parent, false);
                holder = new ContactViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }

            SparseArray<ContactBindProvider> selection = selectedContacts;
            ContactBindProvider contact = getContact(position);
            // The tick comes from selectedContacts, not from the recycled CheckBox, so a reused
            // view never carries over another row's state.
            boolean checked = selection.get(position) != null;
            bindView(holder, contact, checked);

            return convertView;
        }

        private void bindView(ContactViewHolder holder, ContactBindProvider contact, boolean checked) {
            holder.checkBox.setChecked(checked);
            holder.name.setText(contact.name);
            holder.phoneNumber.setText(contact.phone);
            // The bind marker takes no space when the contact is unbound.
            ViewUtils.setVisibility(holder.bind, contact.bound ? View.VISIBLE : View.GONE);
        }
    }

    static class LabelViewHolder {

        @InjectView(R.id.label)
        TextView label;

        LabelViewHolder(View convert) {
            ButterKnife.inject(this, convert);
        }
    }

    static class ContactViewHolder {

        @InjectView(R.id.checkbox)
        CheckBox checkBox;
        @InjectView(R.id.name)
        TextView name;
        @InjectView(R.id.phone_number)
        TextView phoneNumber;
        @InjectView(R.id.bind)
        View bind;

        ContactViewHolder(View convert) {
            ButterKnife.inject(this, convert);
        }
    }

    /**
     * Loads contacts off the UI thread. It keeps only a weak reference to the activity, so a slow
     * query does not keep a closed screen in memory, and it uses the application context for the
     * content resolver in the background.
     */
    private static class ContactsLoadTask extends AsyncTask<Void, Void, LoadResult> {

        private Reference<ContactsActivity> activityRef;
        private Context context;

        ContactsLoadTask(ContactsActivity activity) {
            context = activity.getApplicationContext();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            ContactsActivity activity = activityRef.get();
            if (activity != null) {
                // A cancelable progress dialog lets the user back out of a long load.
                activity.showProgress(true);
            }
        }

        @Override
        protected LoadResult doInBackground(Void... v) {
            Context context = this.context;
            ContentResolver resolver = context.getContentResolver();
            // contacts may be null, which the size check below treats as an empty list.
            List<ContactBindProvider> contacts = ContactBindProvider.queryContacts(resolver);
            ArrayList<String> boundNumbers = ContactBindProvider.queryBoundNumbers(resolver);
            SparseIntArray letterPositions = new SparseIntArray();
            char letter, last = ' ';
            int size = contacts == null ? 0 : contacts.size();
            ContactBindProvider contact;
            List<String> phoneNumbers = new ArrayList<String>(size);
            for (int i = 0; i < size; i++) {
                contact = contacts.get(i);
                letter = contact.letter;
                // Records the index where each run of a letter starts; for example, letters A, A,
                // B give A to 0 and B to 2. If a letter reappears after another, put overwrites it
                // with the later start.
                if (last != letter) {
                    letterPositions.put(letter, i);
                }
                phoneNumbers.add(contact.number);
                last = letter;
            }

            LoadResult result = new LoadResult();
            result.contacts = contacts;
            result.letterPositions = letterPositions;
            result.phoneNumbers = phoneNumbers;
            result.boundNumbers = boundNumbers;
            return result;
        }

        @Override
        protected void onPostExecute(LoadResult result) {
            applyResult(result);
        }

        /**
         * Runs on the UI thread after the load and drops the result when the activity is gone or
         * finishing. The contacts and letter index are installed before any rows are redrawn.
         */
        protected void applyResult(LoadResult result) {
            ContactsActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;

            activity.letterPositions = result.letterPositions;
            activity.adapter.contacts = result.contacts;

            // When bound numbers are already stored, rows are flagged and the progress dialog
            // closes at once; otherwise the list is only redrawn and the dialog is left open here.
            // In both cases every number is then sent for a fresh check.
            if (result.boundNumbers != null && !result.boundNumbers.isEmpty()) {
                activity.markBound(result.boundNumbers);
                activity.dismissProgress();
            } else {
                activity.adapter.notifyDataSetChanged();
            }
            activity.checkBindings(result.phoneNumbers);
        }

    }

    /**
     * Carries everything doInBackground produces to applyResult on the UI thread.
     */
    private static class LoadResult {

        List<ContactBindProvider> contacts;
        SparseIntArray letterPositions;
        List<String> phoneNumbers;
        ArrayList<String> boundNumbers;
    }

}
