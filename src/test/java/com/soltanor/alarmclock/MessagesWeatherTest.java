/*
 * Runs the message list and the weather display against the replacement server, which startServer
 * sets up before every test. The messages test seeds the server with a sent alarm and a notice for
 * this device's push registration id. It then follows the unread dot from the main screen through
 * the menu into the list, and opens, deletes and clears entries. It reads NetworkDataManager's
 * private request queue to learn when a delete request has ended. The weather test gives the
 * location manager a last known network location and checks that the settings unit switch changes
 * the main screen's reading.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.WebBrowser;
import com.umeng.message.UmengRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicBoolean;

import replacementserver.ReplacementServer;

public class MessagesWeatherTest extends AppTestBase {

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    private static void confirmLatestDialog() {
        // Shown (attached) first: the button's debounce re-arms through the attached view.
        idle();
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
    }

    @Test
    public void messagesListOpenDeleteAndClear() throws Exception {
        String token = UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
        // The alarm's JSON and the trailing 2 are handed to the server as they are. The list later
        // shows this entry as Declined.
        ReplacementServer.addSentAlarm(token, "{\"uuid\":\"u1\",\"slogan\":\"Run\",\"whoesNumber\":\"13800000000\","
                + "\"hour\":7,\"minute\":30,\"unlocker\":0,\"daysOfWeek\":31}", 2);
        ReplacementServer.addNotice(token, "Hello", null, "http://news.example/1");

        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // The dot appears only after the fetched messages arrive, so await gives the fetch time to
        // finish.
        await(() -> main.findViewById(R.id.dot).getVisibility() == View.VISIBLE);
        // No idle is needed here, because next reads the intent the click already started.
        main.findViewById(R.id.btn_menu).performClick();
        Activity menu = next(main, com.soltanor.alarmclock.ui.MenusActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.dot).getVisibility());
        menu.findViewById(R.id.btn_message).performClick();
        Activity messages = next(menu, com.soltanor.alarmclock.ui.MessageActivity.class);
        ListView list = messages.findViewById(R.id.listView);

        // Newest first: the notice, then the declined alarm.
        assertEquals(2, list.getAdapter().getCount());
        View notice = list.getAdapter().getView(0, null, list);
        assertEquals("Hello", text(notice, R.id.description));
        assertEquals("Declined", text(list.getAdapter().getView(1, null, list), R.id.state));
        list.performItemClick(notice, 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(WebBrowser.class.getName(), open.getComponent().getClassName());
        assertEquals("http://news.example/1", open.getStringExtra("url"));

        // The delete request fails (no server), so the server keeps the notice; it stays deleted.
        Field queue = NetworkDataManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        AtomicBoolean removeDone = new AtomicBoolean();
        ((RequestQueue) queue.get(NetworkDataManager.getInstance())).addRequestFinishedListener(r -> {
            if (r.getUrl().endsWith("removeMessageById.do")) {
                removeDone.set(true);
            }
        });
        // The socket takes a free port and closes at once, so HTTPS requests go to a port that
        // nothing listens on.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        list.getOnItemLongClickListener().onItemLongClick(list, notice, 0, 0);
        confirmLatestDialog();
        await(removeDone::get);
        // The TLS port is restored so that the later fetch reaches the server again.
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        assertEquals(1, list.getAdapter().getCount());

        ReplacementServer.addNotice(token, "Later", null, null);
        MessagesManager.getInstance().fetchMessages();
        // The server still returns the deleted notice, yet the list settles at two: the new notice
        // and the alarm.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals("Later", text(list.getAdapter().getView(0, null, list), R.id.description));
        assertEquals("Declined", text(list.getAdapter().getView(1, null, list), R.id.state));

        messages.findViewById(R.id.actionable_bar_right_action).performClick();
        confirmLatestDialog();
        // Clearing empties both the list and MessagesManager's store.
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, MessagesManager.getInstance().getMessages().size());
    }

    @Test
    public void weatherShowsNearestPlaceInChosenUnit() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(45.7);
        here.setLongitude(126.6);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Only a last known location is given on the network provider, and no location updates are
        // ever sent.
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // Harbin: 25 F, snow.
        await(() -> main.findViewById(R.id.weather).getVisibility() == View.VISIBLE);
        assertEquals("25\u2109", text(main.getWindow().getDecorView(), R.id.weather));
        assertEquals(R.drawable.weather_snow, shadowOf(((ImageView) main.findViewById(R.id.weather_icon))
                .getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.btn_menu).performClick();
        Activity menu = next(main, com.soltanor.alarmclock.ui.MenusActivity.class);
        menu.findViewById(R.id.btn_settings).performClick();
        Activity settings = next(menu, com.soltanor.alarmclock.ui.SettingsActivity.class);
        // main is still alive, so its weather text changes without being rebuilt.
        settings.findViewById(R.id.switch_fahrenheit).performClick();
        // The switch commits its new state when its slide ends.
        idle(1000);
        // -3.9 C rounds to -4.
        assertEquals("-4\u2103", text(main.getWindow().getDecorView(), R.id.weather));
    }
}
