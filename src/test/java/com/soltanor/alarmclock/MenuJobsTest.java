package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltanor.alarmclock.ui.AboutActivity;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.FAQActivity;
import com.soltanor.alarmclock.ui.MenusActivity;
import com.soltanor.alarmclock.ui.SettingsActivity;
import com.soltanor.alarmclock.ui.WebBrowser;
import com.soltanor.alarmclock.widget.TextClock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The menu's jobs, from the main screen on. The follow rows show only in Chinese. */
@Config(qualifiers = "zh")
public class MenuJobsTest extends AppTestBase {

    private final List<String> events = new ArrayList<>();
    private AlarmClockActivity main;

    @Subcriber(tag = "FAHRENHEIT") void onF(boolean on) { events.add("F" + on); }
    @Subcriber(tag = "RINGTONE_CRESCENDO") void onC(boolean on) { events.add("C" + on); }
    @Subcriber(tag = "24-HOUR") void onH(boolean on) { events.add("H" + on); }

    /** Butterknife's debounced clicks are let through again only once the main looper runs. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(30);
        }
        assertTrue(done.getAsBoolean());
    }

    MenusActivity menu() {
        main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        click(main.findViewById(R.id.btn_menu));
        return next(main, MenusActivity.class);
    }

    Activity openFromMenu(int button, Class<? extends Activity> type) {
        MenusActivity menu = menu();
        click(menu.findViewById(button));
        assertTrue(menu.isFinishing());
        return next(menu, type);
    }

    @Test
    public void settingsSwitchesKeepTheirValuesAndPostEvents() throws Exception {
        EventBus.getDefault().register(this);
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        CompoundButton fahrenheit = settings.findViewById(R.id.switch_fahrenheit);
        CompoundButton crescendo = settings.findViewById(R.id.switch_crescendo);
        CompoundButton hour24 = settings.findViewById(R.id.switch_24hour);
        assertTrue(crescendo.isChecked() && hour24.isChecked());
        boolean f = fahrenheit.isChecked();
        events.clear();

        click(fahrenheit);
        click(crescendo);
        click(hour24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("F" + !f, "Cfalse", "Hfalse"), events);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        assertEquals(!f, prefs.getBoolean("use_fahrenheit", f));
        assertFalse(prefs.getBoolean("ringtone_crescendo", true));
        assertFalse(prefs.getBoolean("24-hour", true));
        // The main screen's clock follows the 24-hour event.
        assertFalse(((TextClock) main.findViewById(R.id.text_clock)).is24HourMode());

        // Opened again, the screen shows the kept values and posts nothing.
        events.clear();
        Activity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(!f, ((CompoundButton) again.findViewById(R.id.switch_fahrenheit)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_crescendo)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switch_24hour)).isChecked());
        assertTrue(events.isEmpty());
    }

    @Test
    public void followWeiboOpensTheBrowser() {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.follow_weibo));
        WebBrowser browser = next(settings, WebBrowser.class);
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("http://weibo.com/exampleapp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void followWeixinSavesTheQrCodeToPictures() throws Exception {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.follow_weixin));
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "wechact-qr.jpg");
        click(popup.getContentView().findViewById(R.id.btn_save));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.finished), ShadowToast.getTextOfLatestToast());
        assertTrue(saved.length() > 0);
        assertTrue(popup.isShowing());
    }

    @Test
    public void contactUsWritesAMail() {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.contact_us));
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }

    @Test
    public void aboutShowsTheVersion() {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.settings_about));
        AboutActivity about = next(settings, AboutActivity.class);
        assertEquals("v1.0", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
    }

    @Test
    public void faqOpensItsPage() {
        FAQActivity faq = (FAQActivity) openFromMenu(R.id.btn_faq, FAQActivity.class);
        WebView web = faq.findViewById(R.id.webView);
        assertEquals("http://www.clockapp.example/FAQ.html", shadowOf(web).getLastLoadedUrl());
        click(faq.findViewById(R.id.btn_back));
        assertTrue(faq.isFinishing());
    }

    static WebBrowser browse(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebBrowser.class).putExtra(WebBrowser.EXTRA_URL, url);
        return Robolectric.buildActivity(WebBrowser.class, intent).setup().get();
    }

    @Test
    public void browserAddsSchemeWalksBackAndHandsOnDownloads() {
        assertTrue(browse("").isFinishing());
        WebBrowser browser = browse("www.clockapp.example/a.html");
        WebView web = browser.findViewById(R.id.webView);
        assertEquals("http://www.clockapp.example/a.html", shadowOf(web).getLastLoadedUrl());

        // A link to a second page is followed: Back returns to the first, then leaves.
        ShadowWebView shadow = shadowOf(web);
        shadow.pushEntryToHistory("http://www.clockapp.example/a.html");
        shadow.pushEntryToHistory("http://www.clockapp.example/b.html");
        shadow.performSuccessfulPageLoadClientCallbacks();
        assertTrue(browser.findViewById(R.id.btn_close).isShown());
        click(browser.findViewById(R.id.btn_back));
        assertEquals("http://www.clockapp.example/a.html", web.getOriginalUrl());
        assertFalse(browser.isFinishing());
        click(browser.findViewById(R.id.btn_back));
        assertTrue(browser.isFinishing());

        shadow.getDownloadListener().onDownloadStart("http://www.clockapp.example/app.apk", "", "", "", 1);
        Intent download = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.clockapp.example/app.apk", download.getDataString());
    }

    @Test
    public void shareOffersTheAppToOtherApps() {
        MenusActivity menu = menu();
        click(menu.findViewById(R.id.btn_about));
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(menu.getPackageName()));
    }

    @Test
    public void feedbackReachesTheFeedbackScreen() {
        MenusActivity menu = menu();
        click(menu.findViewById(R.id.btn_email));
        assertTrue(menu.isFinishing());
        Intent mail = shadowOf(menu).getNextStartedActivity();
        assertEquals("mailto:support@mail.example", mail.getDataString());
    }
}
