/*
 * Drives phone binding, the contacts picker and remote alarms end to end against a local test
 * server and a fake address book. setDevice makes the run stand for one device by writing a push
 * token and bound number into default preferences, so one process can play two devices that bind
 * and exchange alarms. bind walks the whole verification screen to register a number, and
 * openContacts waits until the asynchronous bound flags arrive. Reply turns Volley callbacks into
 * a blocking wait for direct server calls.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.data.ResponseListener;
import com.soltanor.alarmclock.data.model.BaseResponse;
import com.soltanor.alarmclock.data.model.ObtainRemoteAlarmResponse;
import com.soltanor.alarmclock.model.RemoteAlarm;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.ContactBindProvider;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.BindAndVerifyActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.widget.QuickNavigationBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import replacementserver.ReplacementServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class RemoteJobsTest extends AppTestBase {

    /**
     * The number this device binds in most tests; it is not in DeviceContacts, so it never appears
     * as a contact.
     */
    private static final String ME = "13800000001";
    /** The device's contacts are Aara..Zara, listed Z first; Mara's number is bound by a friend. */
    private static final String FRIEND = number('M');

    @Before
    public void setUp() throws Exception {
        // The server must be up before any screen asks for a code or a binding.
        startServer();
        // Registering under ContactsContract.AUTHORITY routes the app's contact and phone_lookup
        // queries to DeviceContacts.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
    }

    @Test
    public void bindMyPhone() throws Exception {
        Activity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // The menu screen leads to the account screen, whose bind button opens verification.
        Activity bind = next(next(main, R.id.btn_menu), R.id.btn_account);
        Activity verify = next(bind, R.id.bind);
        obtainCode(verify, ME);

        // Prefixing "x" makes the code differ from the issued one, so the screen must show the
        // invalid-code toast.
        enterCode(verify, "x" + ReplacementServer.lastCode());
        await(() -> verify.getString(R.string.invalid_auth_code).equals(ShadowToast.getTextOfLatestToast()));

        // The real code then succeeds, and the bind screen left behind shows the bound number.
        enterCode(verify, ReplacementServer.lastCode());
        TextView number = bind.findViewById(R.id.phone_num);
        await(() -> ME.equals(number.getText().toString()));
    }

    @Test
    public void contactsShowWhoUsesTheApp() throws Exception {
        // The friend binds first and this device last, so the preferences end up as the "me"
        // device holding ME.
        bind("friend", FRIEND);
        bind("me", ME);
        Activity newAlarm = next(Robolectric.buildActivity(AlarmClockActivity.class).setup().get(), R.id.btn_add_alarm);
        Activity contacts = openContacts(next(newAlarm, R.id.btn_set_for_push));
        StickyListHeadersListView list = contacts.findViewById(R.id.stickyListHeadersListView);
        ListAdapter adapter = list.getAdapter();
        // DeviceContacts returns Z first, so A at 0 and Z at 25 show the screen sorts by name.
        assertEquals('A', contact(list, 0).letter);
        assertEquals('Z', contact(list, 25).letter);
        // Only Mara (12) carries the bound mark; Lara (11) beside her has the badge hidden.
        assertTrue(contact(list, 12).bound);
        assertEquals(View.VISIBLE, adapter.getView(12, null, list.getWrappedList()).findViewById(R.id.bind).getVisibility());
        assertEquals(View.GONE, adapter.getView(11, null, list.getWrappedList()).findViewById(R.id.bind).getVisibility());
        // ME is bound too but has no contact row, so the provider settles on FRIEND alone.
        await(() -> Collections.singletonList(FRIEND).equals(
                ContactBindProvider.queryBoundNumbers(contacts.getContentResolver())));

        QuickNavigationBar bar = contacts.findViewById(R.id.quickNavigationBar);
        assertTrue(bar.isCharSelected('A'));
        // The bar's inner height is split into 27 equal slots; y aims at the middle of slot 25,
        // e.g. 255 for 270 pixels and no padding.
        float rows = bar.getHeight() - bar.getPaddingTop() - bar.getPaddingBottom();
        float y = bar.getPaddingTop() + rows * 25.5f / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // The touch must scroll the list past Mara's row 12.
        await(() -> list.getFirstVisiblePosition() > 12);
    }

    @Test
    public void sendAlarmToContacts() throws Exception {
        bind("friend", FRIEND);
        // No account yet, so "set for push" must route through verification before the settings
        // screen.
        setDevice("me", null);
        Activity newAlarm = next(Robolectric.buildActivity(AlarmClockActivity.class).setup().get(), R.id.btn_add_alarm);
        Activity verify = next(next(newAlarm, R.id.btn_set_for_push), R.id.bind);
        obtainCode(verify, ME);
        enterCode(verify, ReplacementServer.lastCode());
        // Verification finishes itself and starts the alarm settings screen, picked up from its
        // started intents.
        await(() -> verify.isFinishing());
        Activity settings = build(shadowOf(verify).getNextStartedActivity());
        ((EditText) settings.findViewById(R.id.editText)).setText("Team call");
        Activity contacts = openContacts(settings);
        StickyListHeadersListView list = contacts.findViewById(R.id.stickyListHeadersListView);

        // Row 0 is Aara, who is not bound.
        list.getWrappedList().performItemClick(null, 0, 0);
        click(contacts, R.id.actionable_bar_right_action);
        // Confirming the dialog for an unbound pick opens an SMS compose to her,
        // "smsto:13900000065".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        Intent sms = shadowOf(contacts).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + number('A'), sms.getDataString());

        // Row 0 clicked again and row 12 added lets the send go straight through with no dialog.
        list.getWrappedList().performItemClick(null, 0, 0);
        list.getWrappedList().performItemClick(null, 12, 0);
        click(contacts, R.id.actionable_bar_right_action);
        await(() -> contacts.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());
        // Robolectric does not return results by itself, so the contacts result is handed to
        // settings, which then finishes.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());

        // Acting as the friend's device, the server must hold exactly the one alarm from ME with
        // its slogan.
        setDevice("friend", FRIEND);
        Reply<ObtainRemoteAlarmResponse> held = new Reply<>();
        NetworkDataManager.getInstance().fetchRemoteAlarms(held);
        RemoteAlarm alarm = held.await().remoteAlarms.getFirst();
        assertEquals(1, held.value.remoteAlarms.size());
        assertEquals(ME, alarm.whoesNumber);
        assertEquals("Team call", alarm.slogan);
    }

    @Test
    public void receiveRemoteAlarms() throws Exception {
        bind("friend", FRIEND);
        bind("me", ME);
        setDevice("friend", FRIEND);
        Activity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        View message = main.findViewById(R.id.btn_message);
        // The friend has nothing pending yet, so the message button stays hidden.
        assertEquals(View.INVISIBLE, message.getVisibility());

        setDevice("me", ME);
        Alarm alarm = new Alarm();
        alarm.hour = 7;
        alarm.minute = 30;
        alarm.label = "Gym";
        alarm.daysOfWeek.setBits(31);
        alarm.taskId = AlarmTask.TaskType.STOP_ROTATION.id;
        // Ten pushes take the pending count past nine, which the badge caps as "9+".
        for (int i = 0; i < 10; i++) {
            Reply<BaseResponse> sent = new Reply<>();
            NetworkDataManager.getInstance().pushRemoteAlarm(new RemoteAlarm(alarm, ME), Arrays.asList(FRIEND), sent);
            assertTrue(sent.await().isSuccessful());
        }
        setDevice("friend", FRIEND);
        TextView count = main.findViewById(R.id.msg_count);
        // The main screen picks up the new alarms on its own schedule, so the test polls.
        await(() -> "9+".equals(count.getText().toString()) && message.getVisibility() == View.VISIBLE);

        click(main, R.id.btn_message);
        View pop = shadowOf(main.getApplication()).getLatestPopupWindow().getContentView();
        // The popup shows the first pending alarm: sender, 07:30, label, a non-empty repeat text
        // and a loaded preview.
        assertEquals(main.getString(R.string.alarm_form, ME), text(pop, R.id.from));
        assertEquals("07:30", text(pop, R.id.time));
        assertEquals("Gym", text(pop, R.id.label));
        assertTrue(text(pop, R.id.repeat).length() > 0);
        await(() -> ((ImageView) pop.findViewById(R.id.preview)).getDrawable() != null);

        // Agreeing removes one from the count (10 to 9) and adds it as a local alarm that gets
        // scheduled.
        click(pop, R.id.btn_agree);
        assertEquals("9", count.getText().toString());
        AlarmManager alarmManager = (AlarmManager) main.getApplication().getSystemService(Context.ALARM_SERVICE);
        await(() -> shadowOf(alarmManager).peekNextScheduledAlarm() != null);
        assertEquals(1, alarmCount(main));

        idle(1000);
        click(main, R.id.btn_message);
        // Declining removes another (9 to 8) without adding an alarm, as the final alarmCount
        // confirms.
        click(shadowOf(main.getApplication()).getLatestPopupWindow().getContentView(), R.id.btn_decline);
        assertEquals("8", count.getText().toString());

        // The answers travel on Volley's own threads: the server holds 8 once both have arrived.
        int left = 0;
        // Polls up to 50 fetches until the server reports 8 pending.
        for (int i = 0; i < 50 && left != 8; i++) {
            Reply<ObtainRemoteAlarmResponse> pending = new Reply<>();
            NetworkDataManager.getInstance().fetchRemoteAlarms(pending);
            left = pending.await().remoteAlarms.size();
        }
        assertEquals(8, left);
        assertEquals(1, alarmCount(main));
    }

    /** Makes the run stand for one device: its push token and its bound number (null: none). */
    private static void setDevice(String token, String account) {
        // commit writes synchronously, so the app reads the new token and account on its next
        // lookup.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("umeng_device_token", token).putString("account", account).commit();
    }

    private static void bind(String token, String mobile) throws Exception {
        // A null account keeps the app from treating the device as already bound while the token
        // names it to the server.
        setDevice(token, null);
        Activity verify = Robolectric.buildActivity(BindAndVerifyActivity.class).setup().get();
        obtainCode(verify, mobile);
        enterCode(verify, ReplacementServer.lastCode());
        // Binding is done when the app has stored the number under "account".
        await(() -> mobile.equals(PreferenceManager.getDefaultSharedPreferences(verify).getString("account", null)));
    }

    private static void obtainCode(Activity verify, String mobile) throws Exception {
        ((EditText) verify.findViewById(R.id.edit_country_code)).setText("+86");
        ((EditText) verify.findViewById(R.id.edit_phone_number)).setText(mobile);
        click(verify, R.id.btn_obtain_verification_code);
        // Waits for the code field, which the screen shows once a code has been requested.
        await(() -> verify.findViewById(R.id.edit_verification_code) != null);
    }

    private static void enterCode(Activity verify, String code) {
        ((EditText) verify.findViewById(R.id.edit_verification_code)).setText(code);
        click(verify, R.id.btn_done);
    }

    /** From the alarm settings opened by "set for push": next step, then the contacts once loaded. */
    private static Activity openContacts(Activity settings) throws Exception {
        click(settings, R.id.actionable_bar_right_action);
        // peek leaves the started intent queued, so sendAlarmToContacts can later hand its result
        // back to settings.
        Activity contacts = build(shadowOf(settings).peekNextStartedActivity());
        StickyListHeadersListView list = contacts.findViewById(R.id.stickyListHeadersListView);
        // Bound marks load after the rows, so both the 26 rows and Mara's mark are awaited.
        await(() -> list.getAdapter().getCount() == 26 && contact(list, 12).bound);
        return contacts;
    }

    private static ContactBindProvider contact(StickyListHeadersListView list, int position) {
        // The adapter's items are ContactBindProvider records carrying letter and bound.
        return (ContactBindProvider) list.getAdapter().getItem(position);
    }

    private static int alarmCount(Activity activity) {
        // try-with-resources closes the cursor; the count is every alarm row in the provider.
        try (Cursor c = activity.getContentResolver().query(Alarm.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }

    private static String number(char letter) {
        // Pads the char code to eight digits: 'A' is 65, giving "13900000065".
        return String.format("139%08d", (int) letter);
    }

    /**
     * Collects one Volley answer; await blocks until either callback has run, then fails on an
     * error.
     */
    static class Reply<T> implements ResponseListener<T> {
        /**
         * Both fields are volatile because the callbacks run on Volley's threads while the test
         * thread polls.
         */
        volatile T value;
        volatile VolleyError error;

        @Override
        public void onResponse(T response) {
            value = response;
        }

        @Override
        public void onErrorResponse(VolleyError e) {
            error = e;
        }

        T await() throws InterruptedException {
            RemoteJobsTest.await(() -> value != null || error != null);
            assertNull(error);
            return value;
        }
    }

    /** The device's address book: Zara..Aara with phone numbers; phone_lookup finds a name by number. */
    public static class DeviceContacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns follow whatever projection the caller asks for.
            MatrixCursor cursor = new MatrixCursor(projection);
            // A phone_lookup URI ends in a number and yields only the matching row; any other URI
            // yields all 26, Z first.
            boolean lookup = "phone_lookup".equals(uri.getPathSegments().get(0));
            for (char letter = 'Z'; letter >= 'A'; letter--) {
                if (!lookup || number(letter).equals(uri.getLastPathSegment())) {
                    Object[] row = new Object[projection.length];
                    for (int i = 0; i < row.length; i++) {
                        // The phone-number column gets the number, every other column the name,
                        // e.g. "Mara".
                        row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? number(letter) : letter + "ara";
                    }
                    cursor.addRow(row);
                }
            }
            return cursor;
        }

        /**
         * Returning true marks the provider as ready; writes do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
