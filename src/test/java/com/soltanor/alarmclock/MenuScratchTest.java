package com.soltanor.alarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.soltanor.alarmclock.ui.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh")
public class MenuScratchTest extends AppTestBase {
    static void shot(Activity a, String name) throws Exception {
        for (int i = 0; i < 30; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50); }
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        v.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/menu/" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
    @Test public void walk() throws Exception {
        Activity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        main.findViewById(R.id.btn_menu).performClick();
        Intent i = shadowOf(main).getNextStartedActivity();
        Activity menu = Robolectric.buildActivity(MenusActivity.class, i).setup().get();
        shot(menu, "menu");
        menu.findViewById(R.id.btn_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shot(settings, "settings");
        settings.findViewById(R.id.settings_about).performClick();
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        shot(about, "about");
        Activity faq = Robolectric.buildActivity(FAQActivity.class).setup().get();
        shot(faq, "faq");
        Activity ws = Robolectric.buildActivity(WallpaperSettingActivity.class).setup().get();
        shot(ws, "wallset");
        android.view.ViewGroup g = (android.view.ViewGroup) ws.findViewById(R.id.gridView);
        System.out.println("GRID top=" + g.getTop() + " h=" + g.getHeight() + " pad=" + g.getPaddingTop() + " bar=" + ws.findViewById(R.id.actionableTitleBar).getHeight());
        for (int k = 0; k < g.getChildCount(); k++) { View c = g.getChildAt(k); System.out.println("CHILD " + k + " " + c.getClass().getSimpleName() + " " + c.getLeft() + "," + c.getTop() + " " + c.getWidth() + "x" + c.getHeight()); }
        shot(ws, "wallset2");
        Bitmap gb = Bitmap.createBitmap(g.getWidth(), g.getHeight(), Bitmap.Config.ARGB_8888);
        g.draw(new Canvas(gb));
        try (FileOutputStream o = new FileOutputStream("/tmp/menu/grid.png")) { gb.compress(Bitmap.CompressFormat.PNG, 100, o); }
        Activity wp = Robolectric.buildActivity(WallpaperPreviewActivity.class, new Intent().putExtra("wallpaper", "assets://wallpaper/1-3.jpg")).setup().get();
        shot(wp, "wallprev");
        settings.findViewById(R.id.follow_weixin).performClick();
        android.widget.PopupWindow pw = shadowOf(settings.getApplication()).getLatestPopupWindow();
        shot(settings, "qr0");
        View pv = pw.getContentView().getRootView();
        Bitmap b = Bitmap.createBitmap(pv.getWidth(), pv.getHeight(), Bitmap.Config.ARGB_8888);
        pv.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream("/tmp/menu/qr.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
    }
}
