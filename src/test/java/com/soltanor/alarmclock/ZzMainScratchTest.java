package com.soltanor.alarmclock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ZzMainScratchTest extends AppTestBase {

    static void shot(View v, String name) throws Exception {
        if (v.getWidth() == 0) { v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY)); v.layout(0,0,720,1280);}
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream("/tmp/shots/" + name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SHOT " + name + " " + v.getWidth() + "x" + v.getHeight());
    }

    static void idle() throws Exception {
        for (int i = 0; i < 20; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(50); }
    }

    static android.app.Application app() { return RuntimeEnvironment.getApplication(); }

    static com.soltanor.alarmclock.provider.Alarm alarm(int h, int m, int days, String label, boolean on, int task) {
        com.soltanor.alarmclock.provider.Alarm a = new com.soltanor.alarmclock.provider.Alarm();
        a.hour = h; a.minute = m; a.daysOfWeek.setBits(days); a.label = label; a.enabled = on; a.taskId = task;
        return com.soltanor.alarmclock.provider.Alarm.addAlarm(app().getContentResolver(), a);
    }

    static void dump(android.database.Cursor c) {
        while (c.moveToNext()) { StringBuilder b = new StringBuilder("ROW"); for (int i = 0; i < c.getColumnCount(); i++) b.append(' ').append(c.getColumnName(i)).append('=').append(c.getString(i)); System.out.println(b); }
        c.close();
    }

    static void dumpDb() {
        dump(app().getContentResolver().query(com.soltanor.alarmclock.provider.Alarm.CONTENT_URI, null, null, null, null));
        dump(app().getContentResolver().query(com.soltanor.alarmclock.provider.AlarmInstance.CONTENT_URI, null, null, null, null));
        android.app.AlarmManager am = (android.app.AlarmManager) app().getSystemService(android.content.Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm s : shadowOf(am).getScheduledAlarms()) System.out.println("SCHED " + new java.util.Date(s.getTriggerAtMs()) + " " + shadowOf(s.operation).getSavedIntent());
    }

    @Test
    @org.junit.Ignore public void mainList() throws Exception {
        alarm(7, 5, 31, "Work", true, 1);
        alarm(19, 30, 0, "Gym", false, 3);
        alarm(22, 0, 0b0100101, "Odd", true, 5);
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        idle();
        shot(main.getWindow().getDecorView(), "main_list");
        android.widget.PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
        System.out.println("popup " + pw + " showing " + (pw == null ? null : pw.isShowing()));
        if (pw != null) shot(pw.getContentView().getRootView(), "main_guide");
        if (pw != null) { pw.getContentView().performClick(); idle(); }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("dialog " + d);
        if (d != null) { shot(d.getWindow().getDecorView(), "main_guide_dialog"); d.dismiss(); }
        android.widget.ListView lv = (android.widget.ListView) main.findViewById(R.id.listView);
        System.out.println("list count " + lv.getCount() + " children " + lv.getChildCount());
        main.findViewById(R.id.btn_menu).performClick();
        System.out.println("menu -> " + shadowOf(main).getNextStartedActivity());
        main.findViewById(R.id.btn_add_alarm).performClick();
        System.out.println("add -> " + shadowOf(main).getNextStartedActivityForResult().intent);
        new AccountPreferences(app()).edit().putBoolean("24-hour", false).commit();
        AlarmClockActivity main2 = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        idle();
        shot(main2.getWindow().getDecorView(), "main_list_ampm");
    }

    static android.widget.PopupWindow tapRow(AlarmClockActivity main, int row) throws Exception {
        android.app.Fragment f = main.getFragmentManager().findFragmentById(R.id.clock_fragment);
        android.widget.ListView lv = (android.widget.ListView) f.getView();
        System.out.println("list count " + lv.getCount() + " children " + lv.getChildCount());
        lv.performItemClick(lv.getChildAt(row), row, 0);
        idle();
        return shadowOf(app()).getLatestPopupWindow();
    }

    @Test
    public void itemMenu() throws Exception {
        new AccountPreferences(app()).edit().putBoolean("guide_alarm", false).commit();
        new AccountPreferences(app()).edit().putBoolean("24-hour", false).commit();
        alarm(7, 5, 31, "Work", true, 1);
        alarm(19, 30, 0, "Gym", true, 3);
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        idle();
        shot(main.getWindow().getDecorView(), "main_ampm");
        dumpDb();
        android.widget.PopupWindow menu = tapRow(main, 2);
        System.out.println("menu " + menu + " " + menu.isShowing());
        shot(menu.getContentView().getRootView(), "item_menu");
        View c = menu.getContentView();
        c.findViewById(R.id.on_off).performClick();
        idle();
        System.out.println("after toggle off: checked " + ((android.widget.CompoundButton) c.findViewById(R.id.on_off)).isChecked());
        dumpDb();
        shot(main.getWindow().getDecorView(), "main_toggled");
        c.findViewById(R.id.on_off).performClick();
        idle();
        System.out.println("after toggle on");
        dumpDb();
        c.findViewById(R.id.menu_preview).performClick();
        Intent pi = shadowOf(main).getNextStartedActivity();
        System.out.println("preview -> " + pi + " task " + pi.getIntExtra("task_id", -9));
        System.out.println("menu showing after preview " + menu.isShowing());
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        org.robolectric.android.controller.ActivityController<com.soltanor.alarmclock.ui.AlarmTaskPreviewActivity> pc = Robolectric.buildActivity(com.soltanor.alarmclock.ui.AlarmTaskPreviewActivity.class, pi).setup();
        idle();
        shot(pc.get().getWindow().getDecorView(), "preview");
        android.media.MediaPlayer mp = null;
        java.lang.reflect.Field fp = pc.get().getClass().getDeclaredField("mPlayer"); fp.setAccessible(true); mp = (android.media.MediaPlayer) fp.get(pc.get());
        System.out.println("player " + mp + " playing " + (mp == null ? null : mp.isPlaying() + " state " + shadowOf(mp).getState() + " loop " + mp.isLooping()));
        pc.get().findViewById(R.id.btn_close).performClick();
        System.out.println("preview finishing " + pc.get().isFinishing() + " state " + (mp == null ? null : shadowOf(mp).getState()));
        pc.pause().stop().destroy();
        System.out.println("after destroy state " + (mp == null ? null : shadowOf(mp).getState()));
        menu = tapRow(main, 1);
        c = menu.getContentView();
        c.findViewById(R.id.menu_edit).performClick();
        Intent ei = shadowOf(main).getNextStartedActivity();
        System.out.println("edit -> " + ei);
        com.soltanor.alarmclock.ui.AlarmSettingsActivity st = Robolectric.buildActivity(com.soltanor.alarmclock.ui.AlarmSettingsActivity.class, ei).setup().get();
        idle();
        shot(st.getWindow().getDecorView(), "settings_edit");
        st.findViewById(R.id.time).performClick(); idle();
        shot(st.getWindow().getDecorView(), "settings_picker");
        android.widget.TimePicker tp = (android.widget.TimePicker) st.findViewById(R.id.timePicker);
        tp.setHour(8); tp.setMinute(15);
        st.findViewById(R.id.btn_done).performClick(); idle();
        st.findViewById(R.id.btn_everyday).performClick();
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) st.findViewById(R.id.viewPager);
        vp.setCurrentItem(2, false); idle();
        for (int i = 0; i < vp.getChildCount(); i++) System.out.println("page " + i + " " + ((android.widget.TextView) vp.getChildAt(i).findViewById(R.id.name)).getText());
        st.findViewById(R.id.actionable_bar_right_action).performClick();
        System.out.println("edit result " + shadowOf(st).getResultCode());
        shadowOf(main).receiveResult(ei, shadowOf(st).getResultCode(), shadowOf(st).getResultIntent());
        idle();
        dumpDb();
        shot(main.getWindow().getDecorView(), "main_edited");
        menu = tapRow(main, 1);
        menu.getContentView().findViewById(R.id.menu_delete).performClick();
        idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        shot(d.getWindow().getDecorView(), "delete_dialog");
        d.findViewById(R.id.btn_positive).performClick();
        idle();
        System.out.println("menu showing after delete " + menu.isShowing() + " dialog " + d.isShowing());
        dumpDb();
        shot(main.getWindow().getDecorView(), "main_deleted");
    }

    @Test
    @org.junit.Ignore public void addFlow() throws Exception {
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        idle();
        main.findViewById(R.id.btn_add_alarm).performClick();
        Intent ni = shadowOf(main).getNextStartedActivityForResult().intent;
        com.soltanor.alarmclock.ui.NewAlarmActivity na = Robolectric.buildActivity(com.soltanor.alarmclock.ui.NewAlarmActivity.class, ni).setup().get();
        idle();
        shot(na.getWindow().getDecorView(), "newalarm");
        android.widget.PopupWindow pw = shadowOf(app()).getLatestPopupWindow();
        System.out.println("newalarm popup " + pw + " " + (pw == null ? null : pw.isShowing()));
        if (pw != null) { shot(pw.getContentView().getRootView(), "newalarm_guide"); pw.getContentView().performClick(); idle(); }
        na.findViewById(R.id.btn_set_to_me).performClick();
        Intent si = shadowOf(na).getNextStartedActivity();
        System.out.println("settomee -> " + si + " flags " + Integer.toHexString(si.getFlags()));
        com.soltanor.alarmclock.ui.AlarmSettingsActivity st = Robolectric.buildActivity(com.soltanor.alarmclock.ui.AlarmSettingsActivity.class, si).setup().get();
        idle();
        shot(st.getWindow().getDecorView(), "settings_new");
        android.widget.TimePicker tp = (android.widget.TimePicker) st.findViewById(R.id.timePicker);
        tp.setHour(6); tp.setMinute(45);
        st.findViewById(R.id.time).performClick(); idle();
        st.findViewById(R.id.btn_done).performClick(); idle();
        st.findViewById(R.id.btn_workday).performClick();
        st.findViewById(R.id.day_btn_sat).performClick();
        ((android.widget.EditText) st.findViewById(R.id.editText)).setText("Wake");
        st.findViewById(R.id.btn_ringtone).performClick();
        Intent ri = shadowOf(st).getNextStartedActivityForResult().intent;
        System.out.println("ringtone -> " + ri);
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(ds -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        com.soltanor.alarmclock.ui.RingtoneActivity ra = Robolectric.buildActivity(com.soltanor.alarmclock.ui.RingtoneActivity.class, ri).setup().get();
        idle();
        shot(ra.getWindow().getDecorView(), "ringtone");
        android.widget.ListView rl = (android.widget.ListView) ra.findViewById(R.id.listView);
        System.out.println("ringtones " + rl.getCount());
        rl.performItemClick(rl.getChildAt(1), 1, 0);
        idle();
        shot(ra.getWindow().getDecorView(), "ringtone_picked");
        ra.onBackPressed();
        System.out.println("ringtone result " + shadowOf(ra).getResultCode() + " " + shadowOf(ra).getResultIntent());
        shadowOf(st).receiveResult(ri, shadowOf(ra).getResultCode(), shadowOf(ra).getResultIntent());
        System.out.println("name " + ((android.widget.TextView) st.findViewById(R.id.ringtone_name)).getText());
        android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) st.findViewById(R.id.viewPager);
        vp.setCurrentItem(1, false); idle();
        View page = vp.getChildAt(1);
        for (int i = 0; i < vp.getChildCount(); i++) System.out.println("page " + i + " " + ((android.widget.TextView) vp.getChildAt(i).findViewById(R.id.name)).getText());
        shot(st.getWindow().getDecorView(), "settings_filled");
        st.findViewById(R.id.actionable_bar_right_action).performClick();
        System.out.println("settings finishing " + st.isFinishing() + " " + shadowOf(st).getResultCode());
        Intent data = shadowOf(st).getResultIntent();
        shadowOf(main).receiveResult(ni, shadowOf(st).getResultCode(), data);
        idle();
        dumpDb();
        shot(main.getWindow().getDecorView(), "main_after_add");
    }

    @Test
    public void splashFirst() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        shot(splash.getWindow().getDecorView(), "splash_p1");
        ViewPager pager = (ViewPager) splash.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        for (int i = 0; i < 40; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20)); splash.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))); }
        idle();
        shot(splash.getWindow().getDecorView(), "splash_p3");
        View start = splash.findViewById(R.id.start);
        System.out.println("start vis " + start.getVisibility());
    }

    @Test
    @org.junit.Ignore public void splashLater() throws Exception {
        new AccountPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("first_blood", false).commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        shot(splash.getWindow().getDecorView(), "splash_later");
        System.out.println("next " + shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000));
        Intent i = shadowOf(splash).getNextStartedActivity();
        System.out.println("next after " + i);
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class, i).setup().get();
        idle();
        shot(main.getWindow().getDecorView(), "main_empty");
    }
}
