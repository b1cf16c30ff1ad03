package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.WebBrowser;
import com.umeng.message.UmengRegistrar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import replacementserver.ReplacementServer;

public class MessagesWeatherTest extends AppTestBase {

    private ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void confirmLatestDialog() {
        // Shown (attached) first: the button's debounce re-arms through the attached view.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesListOpenDeleteAndClear() throws Exception {
        String token = UmengRegistrar.getRegistrationId(RuntimeEnvironment.getApplication());
        ReplacementServer.addSentAlarm(token, "{\"uuid\":\"u1\",\"slogan\":\"Run\",\"whoesNumber\":\"13800000000\","
                + "\"hour\":7,\"minute\":30,\"unlocker\":0,\"daysOfWeek\":31}", 2);
        ReplacementServer.addNotice(token, "Hello", null, "http://news.example/1");

        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        waitFor(() -> main.findViewById(R.id.dot).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.btn_menu).performClick();
        Activity menu = follow(main, com.soltanor.alarmclock.ui.MenusActivity.class);
        assertEquals(View.VISIBLE, menu.findViewById(R.id.dot).getVisibility());
        menu.findViewById(R.id.btn_message).performClick();
        Activity messages = follow(menu, com.soltanor.alarmclock.ui.MessageActivity.class);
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
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        list.getOnItemLongClickListener().onItemLongClick(list, notice, 0, 0);
        confirmLatestDialog();
        waitFor(removeDone::get);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        assertEquals(1, list.getAdapter().getCount());

        ReplacementServer.addNotice(token, "Later", null, null);
        MessagesManager.getInstance().unregisterMessagesListener();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Later", text(list.getAdapter().getView(0, null, list), R.id.description));
        assertEquals("Declined", text(list.getAdapter().getView(1, null, list), R.id.state));

        messages.findViewById(R.id.actionable_bar_right_action).performClick();
        confirmLatestDialog();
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
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // Harbin: 25 F, snow.
        waitFor(() -> main.findViewById(R.id.weather).getVisibility() == View.VISIBLE);
        assertEquals("25\u2109", text(main.getWindow().getDecorView(), R.id.weather));
        assertEquals(R.drawable.weather_snow, shadowOf(((ImageView) main.findViewById(R.id.weather_icon))
                .getDrawable()).getCreatedFromResId());

        main.findViewById(R.id.btn_menu).performClick();
        Activity menu = follow(main, com.soltanor.alarmclock.ui.MenusActivity.class);
        menu.findViewById(R.id.btn_settings).performClick();
        Activity settings = follow(menu, com.soltanor.alarmclock.ui.SettingsActivity.class);
        settings.findViewById(R.id.switch_fahrenheit).performClick();
        // The switch commits its new state when its slide ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // -3.9 C rounds to -4.
        assertEquals("-4\u2103", text(main.getWindow().getDecorView(), R.id.weather));
    }
}
