/*
 * Base class for the app's Robolectric tests. It routes the app's HTTP and HTTPS to a local
 * replacement server when a test asks, and drives the main looper so posted and delayed work runs.
 * It also offers click, text and screen-building helpers that read the intents each activity's
 * shadow records. resetSingletons runs after every test and undoes the static state a test leaves
 * behind, so later tests start fresh whatever ran before.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.NetworkDataManager;
import com.soltanor.alarmclock.data.RemoteAlarmManager;
import com.umeng.message.PushAgent;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.simple.eventbus.EventBus;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import replacementserver.ReplacementServer;

/**
 * Robolectric keeps static fields between tests: the app's singletons are dropped after each one,
 * and ButterKnife's click debounce, which only the main looper turns back on, is reset.
 * A test that calls {@link #startServer()} has the replacement server stopped and the proxy cleared after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set only by startServer. When it is non-null, resetSingletons clears the proxy properties
     * and stops the server.
     */
    protected ReplacementServer server;

    /** Starts the replacement server and points the app's HTTP and HTTPS at it. */
    protected void startServer() throws IOException {
        // Port 0 is passed, and the ports actually used are read back through port() and
        // tlsPort(). Plain and TLS traffic each get their own port.
        server = ReplacementServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        // From here on, new HttpsURLConnection instances use the server's trusting socket factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(ReplacementServer.trustingSocketFactory());
    }

    @After
    public void resetSingletons() throws Exception {
        if (server != null) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            server.stop();
        }
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        // In each listed class, every static field whose type is that class is set to null, which
        // drops the held instance. Other static fields are left as they are.
        for (Class<?> c : new Class<?>[] {NetworkDataManager.class, MessagesManager.class,
                RemoteAlarmManager.class, AppWallpaperManager.class, PushAgent.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == c) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        // ButterKnife's static enabled flag is turned off by a click and turned back on by a
        // main-looper post. A test that ends between the two would leave every later test's clicks
        // ignored, so the flag is forced back on.
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
        // The default EventBus outlives the test. Emptying its subscriptions list drops any
        // subscriber the test registered, such as MenuJobsTest itself.
        Field subscriptions = EventBus.class.getDeclaredField("subscriptions");
        subscriptions.setAccessible(true);
        ((List<?>) subscriptions.get(EventBus.getDefault())).clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (20 ms of clock a step) and waits, up to 10 s, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // At most 500 steps, each moving the clock 20 ms and sleeping 20 ms of real time, so
        // background threads get real time to post their results. done is checked before every
        // step.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle(20);
            Thread.sleep(20);
        }
        // A last idle runs whatever the final step posted before the assertion.
        idle();
        assertTrue(done.getAsBoolean());
    }

    protected static void click(View view) {
        view.performClick();
        idle(); // the debounced buttons take the next click only after this
    }

    protected static void click(View root, int id) {
        click(root.findViewById(id));
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T build(Intent intent) {
        // The activity class is taken from the intent's component, and setup takes the activity
        // through its lifecycle until it is visible.
        return Robolectric.buildActivity((Class<T>) shadowOf(intent).getIntentClass(), intent).setup().get();
    }

    /** The screen started next from this one, which must be of this type, built. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Class names are compared so that a missing intent fails with a readable message rather
        // than a NullPointerException.
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return build(intent);
    }

    /** Clicks the button, then builds the screen it started. */
    protected static <T extends Activity> T next(Activity from, int button) {
        click(from, button);
        // Unlike the other next, this one does not check the started screen's type.
        return build(shadowOf(from).getNextStartedActivity());
    }
}
