/*
 * Tests the jobs reached from the menu: the settings switches and what they post and store, the
 * follow, contact and about rows, the FAQ page, the in-app browser, sharing and feedback. menu
 * builds the main screen and opens the menu, keeping main so a test can check that a settings
 * change reached it. openFromMenu adds a double-tap check on top of that. In the settings test the
 * class registers itself on EventBus, and its three tagged methods record each posted boolean as a
 * letter followed by the value.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soltanor.alarmclock.ui.*;
import com.soltanor.alarmclock.widget.TextClock;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The menu's jobs, from the main screen on. The follow rows show only in Chinese. */
@Config(qualifiers = "zh")
public class MenuJobsTest extends AppTestBase {

    /**
     * Filled by the subscriber methods with entries such as "Ftrue" or "Cfalse". It is cleared
     * before each stretch that is checked.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by menu(). The settings test reads its clock to see the 24-hour change arrive.
     */
    AlarmClockActivity main;

    @Subcriber(tag = "FAHRENHEIT") void onF(boolean on) { events.add("F" + on); }
    @Subcriber(tag = "RINGTONE_CRESCENDO") void onC(boolean on) { events.add("C" + on); }
    @Subcriber(tag = "24-HOUR") void onH(boolean on) { events.add("H" + on); }

    MenusActivity menu() {
        main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        click(main.findViewById(R.id.btn_menu));
        return next(main, MenusActivity.class);
    }

    <T extends Activity> T openFromMenu(int button, Class<T> type) {
        MenusActivity menu = menu();
        // Two taps with no idle between them. next then takes the one started screen, and
        // assertNull shows that no second screen was started.
        menu.findViewById(button).performClick(); // a double tap opens one screen
        click(menu.findViewById(button));
        assertTrue(menu.isFinishing());
        T opened = next(menu, type);
        assertNull(shadowOf(menu).getNextStartedActivity());
        return opened;
    }

    static boolean checked(Activity activity, int id) {
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    @Test
    public void settingsSwitchesKeepTheirValuesAndPostEvents() throws Exception {
        EventBus.getDefault().register(this);
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        // Crescendo and 24-hour are expected on at first. Fahrenheit's starting value is read
        // rather than assumed, and later checks use its inverse.
        assertTrue(checked(settings, R.id.switch_crescendo) && checked(settings, R.id.switch_24hour));
        boolean f = checked(settings, R.id.switch_fahrenheit);
        // Events posted while the screen was set up are dropped, so only the clicks' events are
        // compared.
        events.clear();

        for (int id : new int[] {R.id.switch_fahrenheit, R.id.switch_crescendo, R.id.switch_24hour}) {
            click(settings.findViewById(id));
        }
        // A second of clock lets each switch finish its slide, which is when it commits its state
        // and posts.
        idle(1000);
        assertEquals(List.of("F" + !f, "Cfalse", "Hfalse"), events);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
        // Each default passed to getBoolean is the value the key would have if left unchanged, so
        // a key that was never written fails the check.
        assertEquals(List.of(!f, false, false), List.of(prefs.getBoolean("use_fahrenheit", f),
                prefs.getBoolean("ringtone_crescendo", true), prefs.getBoolean("24-hour", true)));
        // The change reached the clock on the already-open main screen, not only the stored
        // preference.
        assertFalse(((TextClock) main.findViewById(R.id.text_clock)).is24HourMode());

        // Opened again, the screen shows the kept values and posts nothing.
        events.clear();
        // Built directly rather than through the menu, so the values it shows can only come from
        // storage.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals(List.of(!f, false, false), List.of(checked(settings, R.id.switch_fahrenheit),
                checked(settings, R.id.switch_crescendo), checked(settings, R.id.switch_24hour)));
        assertTrue(events.isEmpty());
    }

    @Test
    public void followWeiboOpensTheBrowser() {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.follow_weibo));
        // next checks that the started screen is WebBrowser and builds it, so the URL its WebView
        // loaded can be read.
        WebView web = next(settings, WebBrowser.class).findViewById(R.id.webView);
        assertEquals("http://weibo.com/exampleapp", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void followWeixinSavesTheQrCodeToPictures() throws Exception {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.follow_weixin));
        // The popup is found through the application's shadow, which records the latest popup
        // window shown.
        PopupWindow popup = shadowOf(settings.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(R.id.btn_save));
        // The toast comes only once the save is done, so await steps the clock and real time until
        // it appears.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(settings.getString(R.string.finished), ShadowToast.getTextOfLatestToast());
        // File.length is 0 for a missing file, so this also proves the file exists in the public
        // Pictures directory.
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "wechact-qr.jpg").length() > 0);
    }

    @Test
    public void contactUsWritesAMailAndAboutShowsTheVersion() {
        Activity settings = openFromMenu(R.id.btn_settings, SettingsActivity.class);
        click(settings.findViewById(R.id.contact_us));
        // The mail app is not built. Only the intent's action and address are compared.
        Intent mail = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        click(settings.findViewById(R.id.settings_about));
        TextView version = next(settings, AboutActivity.class).findViewById(R.id.app_version);
        assertEquals("v1.0", version.getText().toString());
    }

    @Test
    public void faqOpensItsPage() {
        FAQActivity faq = openFromMenu(R.id.btn_faq, FAQActivity.class);
        WebView web = faq.findViewById(R.id.webView);
        assertEquals("http://www.clockapp.example/FAQ.html", shadowOf(web).getLastLoadedUrl());
        click(faq.findViewById(R.id.btn_back));
        assertTrue(faq.isFinishing());
    }

    static WebBrowser browse(Activity from, String url) {
        // WebBrowser.start launches from the given activity, and the started intent is then built
        // into the real screen.
        WebBrowser.start(from, url);
        return build(shadowOf(from).getNextStartedActivity());
    }

    @Test
    public void browserAddsSchemeWalksBackAndHandsOnDownloads() {
        MenusActivity menu = menu();
        // An empty address makes the browser finish at once.
        assertTrue(browse(menu, "").isFinishing());
        WebBrowser browser = browse(menu, "www.clockapp.example/a.html");
        WebView web = browser.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://www.clockapp.example/a.html", shadow.getLastLoadedUrl());

        // A link to a second page is followed: Back returns to the first, then leaves.
        shadow.performSuccessfulPageLoadClientCallbacks();
        shadow.pushEntryToHistory("http://www.clockapp.example/a.html");
        shadow.pushEntryToHistory("http://www.clockapp.example/b.html");
        web.loadUrl("http://www.clockapp.example/b.html");
        // idle(0) runs only tasks already due, without moving the clock.
        idle(0);
        assertTrue(browser.findViewById(R.id.btn_close).isShown());
        click(browser.findViewById(R.id.btn_back));
        assertEquals("http://www.clockapp.example/a.html", web.getOriginalUrl());
        // The first Back goes to a. The second, with nothing behind a, finishes the screen.
        assertFalse(browser.isFinishing());
        click(browser.findViewById(R.id.btn_back));
        assertTrue(browser.isFinishing());

        // A download is handed on as a VIEW intent for the same address rather than loaded in the
        // browser.
        shadow.getDownloadListener().onDownloadStart("http://www.clockapp.example/app.apk", "", "", "", 1);
        Intent download = shadowOf(browser).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://www.clockapp.example/app.apk", download.getDataString());
    }

    @Test
    public void shareOffersTheAppToOtherApps() {
        MenusActivity menu = menu();
        // The button whose id is btn_about starts sharing, not an about screen.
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
        // Feedback finishes the menu and starts a mail intent rather than a screen of the app.
        assertTrue(menu.isFinishing());
        assertEquals("mailto:support@mail.example", shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
