/*
 * Walks the app from the splash guide through the main screen, a new alarm, its settings and
 * ringtone picker, and the menu's four sub-screens, saving each screen as a numbered PNG. The
 * private click and next replace AppTestBase's versions: each click is followed by about a second
 * of settling, and each built screen is drawn and saved by snap. Native graphics and the fixed
 * 360x640 dp hdpi configuration give real pixels at a steady size.
 */
package com.soltanor.alarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soltanor.alarmclock.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Not a test: starts the app at SplashActivity under Robolectric, walks through its main screens
 * as a person would, and writes a PNG of each to target/screens (mvn test -Dtest=AppTour).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppTour extends AppTestBase {

    private final File dir = new File("target/screens");
    private int shot;

    @Test
    public void tour() throws Exception {
        startServer();
        // Any media source is given a 1000 ms duration and no preparation delay, so players the
        // screens create can prepare without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        dir.mkdirs();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        snap(splash, "guide");
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        pager.setCurrentItem(2, false);
        snap(splash, "guide-last");
        // The start button is looked up inside the pager's last child view.
        click(splash, pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.start));
        Activity main = next(splash, "main");
        click(main, main.findViewById(R.id.btn_add_alarm));
        Activity newAlarm = next(main, "new-alarm");
        click(newAlarm, newAlarm.findViewById(R.id.btn_set_to_me));
        Activity settings = next(newAlarm, "alarm-settings");
        click(settings, settings.findViewById(R.id.btn_ringtone));
        // The ringtone screen is only photographed. The tour goes on from main, which is still
        // built.
        next(settings, "ringtone");
        click(main, main.findViewById(R.id.btn_menu));
        Activity menu = next(main, "menu");
        for (int id : new int[] {R.id.btn_settings, R.id.btn_skins, R.id.btn_message, R.id.btn_account}) {
            click(menu, menu.findViewById(id));
            // The screen name is the button's resource entry name with its first four characters
            // dropped, so btn_settings becomes settings.
            next(menu, menu.getResources().getResourceEntryName(id).substring(4));
        }
    }

    private void click(Activity activity, View view) throws Exception {
        view.performClick();
        settle();
    }

    private Activity next(Activity from, String name) throws Exception {
        Activity activity = build(shadowOf(from).getNextStartedActivity());
        snap(activity, name);
        return activity;
    }

    private void settle() throws InterruptedException {
        // Twenty rounds of idle plus a 50 ms sleep give background work about a second to post its
        // results to the looper.
        for (int i = 0; i < 20; i++) {
            idle();
            Thread.sleep(50);
        }
    }

    private void snap(Activity activity, String name) throws Exception {
        settle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // shot counts up across the whole tour, so files sort in visit order: 01-guide.png,
        // 02-guide-last.png and so on.
        String file = String.format("%02d-%s.png", ++shot, name);
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screens/" + file);
    }
}
