/*
 * Robolectric tests that drive the real activities through the main alarm jobs: creating, editing,
 * switching off, deleting, choosing a ringtone and previewing a wake-up task. Each test builds its
 * activities, clicks their views and passes results between them by hand. It then checks the list
 * rows, the stored alarm and its instances, and the alarms held by the shadow AlarmManager. Media
 * players are faked so their playback can be inspected.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaPlayer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.AlarmSettingsActivity;
import com.soltanor.alarmclock.ui.AlarmTaskPreviewActivity;
import com.soltanor.alarmclock.ui.NewAlarmActivity;
import com.soltanor.alarmclock.ui.RingtoneActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.ui.task.AlarmTask.TaskType;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class AlarmJobsTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    /**
     * Every MediaPlayer created during a test, in creation order; players.get(0) is the first tone
     * started.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * Set by openMain for the tests that go through the main screen.
     */
    private AlarmClockActivity main;
    private ListView list;

    @Before
    public void setUp() {
        new AccountPreferences(app).edit().putBoolean("guide_alarm", false).commit();
        // Every data source gets a 1000 ms duration and no preparation delay, so the app's players
        // have media to prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Collects each player as it is created, so tests can check its state later.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @Test
    public void newAlarmGuideShowsOnlyTheFirstTime() {
        Intent intent = new Intent(app, NewAlarmActivity.class);
        Robolectric.buildActivity(NewAlarmActivity.class, intent).setup();
        PopupWindow guide = shadowOf(app).getLatestPopupWindow();
        assertTrue(guide.isShowing());
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());
        Robolectric.buildActivity(NewAlarmActivity.class, intent).setup();
        // No new popup was made on the second launch, so the latest one is still the dismissed
        // guide.
        assertSame(guide, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void addAlarmForMeStoresEnablesAndSchedulesIt() throws Exception {
        openMain(0);
        // Robolectric only records started activities, so each next screen is built by hand from
        // the intent that was started.
        click(main, R.id.btn_add_alarm);
        Intent newAlarm = shadowOf(main).getNextStartedActivity();
        NewAlarmActivity chooser = build(newAlarm);
        click(chooser, R.id.btn_set_to_me);
        AlarmSettingsActivity settings = build(shadowOf(chooser).getNextStartedActivity());
        setTime(settings, 6, 45);
        click(settings, R.id.btn_workday);
        click(settings, R.id.day_btn_sat);
        click(settings, R.id.day_btn_sun);
        // Work days plus Saturday and Sunday cover the whole week, so the every-day button turns
        // active.
        assertTrue(settings.findViewById(R.id.btn_everyday).isActivated());
        ((TextView) settings.findViewById(R.id.editText)).setText("Wake");
        ViewPager pager = (ViewPager) settings.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        idle();
        // The pager's children are its laid-out pages in no fixed order, so each one is checked by
        // name to find the calculation task.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.name)).getText().equals(app.getString(TaskType.CALCULATE.nameRes))) {
                page.findViewById(R.id.btn_use).performClick();
            }
        }
        saveInto(settings, newAlarm);
        // The list updates later, so the test waits until the new row is there.
        await(() -> list.getCount() == 2);

        // Row 0 is the header, so the new alarm is row 1.
        assertRow(list, 1, "06:45", "Every day", "Wake");
        Alarm alarm = (Alarm) list.getItemAtPosition(1);
        assertTrue(alarm.enabled);
        assertEquals(TaskType.CALCULATE.id, alarm.taskId);
        assertScheduled(alarm, nextTime(6, 45));
    }

    @Test
    public void editAlarmChangesRowAndSchedule() throws Exception {
        // store runs before the main screen opens, so the list shows this alarm as row 1.
        Alarm alarm = store(7, 5, 31, "Work", 0);
        openMain(1);
        clickMenu(R.id.menu_edit);
        Intent edit = shadowOf(main).getNextStartedActivity();
        AlarmSettingsActivity settings = build(edit);
        setTime(settings, 8, 15);
        // The weekend choice replaces the days that store set.
        click(settings, R.id.btn_weekend);
        ((TextView) settings.findViewById(R.id.editText)).setText("Late");
        saveInto(settings, edit);
        // The test waits on the label, since an edit does not change the row count.
        await(() -> ((Alarm) list.getItemAtPosition(1)).label.equals("Late"));

        assertRow(list, 1, "08:15", "Weekends", "Late");
        // Instances are looked up by the stored alarm's id, so the edit must have kept that id.
        assertScheduled(alarm, nextTime(8, 15, DayOfWeek.SATURDAY, DayOfWeek.SUNDAY));
    }

    @Test
    public void switchOffGreysRowAndCancelsScheduleOnSchedulesAgain() throws Exception {
        Alarm alarm = store(7, 5, 0, "Once", 0);
        openMain(1);
        View menu = menu();
        menu.findViewById(R.id.on_off).performClick();
        // The empty schedule and the greyed row are awaited in one condition, so the wait ends
        // only once both have happened.
        await(() -> scheduled().isEmpty() && greyed(list.getChildAt(1)).equals("true true"));
        assertFalse(((Alarm) list.getItemAtPosition(1)).enabled);
        assertTrue(instances(alarm).isEmpty());

        // Switching the alarm on again must schedule a fresh instance at the next 07:05.
        menu.findViewById(R.id.on_off).performClick();
        await(() -> !scheduled().isEmpty() && greyed(list.getChildAt(1)).equals("false false"));
        assertScheduled(alarm, nextTime(7, 5));
    }

    @Test
    public void deleteAfterConfirmRemovesRowAndInstances() throws Exception {
        Alarm alarm = store(7, 5, 0, "Gone", 0);
        openMain(1);
        clickMenu(R.id.menu_delete);
        // The latest dialog is the confirmation; the alarm goes only after its positive button is
        // clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        await(() -> list.getCount() == 1);
        assertNull(Alarm.getAlarm(cr, alarm.id));
        assertTrue(instances(alarm).isEmpty());
        assertTrue(scheduled().isEmpty());
    }

    @Test
    public void pickedRingtonePlaysAndReturnsToSettings() {
        AlarmSettingsActivity settings = Robolectric.buildActivity(AlarmSettingsActivity.class,
                new Intent(app, AlarmSettingsActivity.class)).setup().get();
        click(settings, R.id.btn_ringtone);
        Intent pick = shadowOf(settings).getNextStartedActivity();
        RingtoneActivity ringtones = build(pick);
        ListView tones = (ListView) ringtones.findViewById(R.id.listView);
        // Three ringtones are listed; item 2 is the one the settings screen later shows as High.
        assertEquals(3, tones.getCount());
        tones.performItemClick(tones.getChildAt(2), 2, 0);
        // The first player created previews the tapped tone.
        assertTrue(players.get(0).isPlaying());
        ringtones.onBackPressed();
        Intent picked = shadowOf(ringtones).getResultIntent();
        // Back returns the pick as a result, which is handed to the settings screen under the
        // request it started.
        shadowOf(settings).receiveResult(pick, shadowOf(ringtones).getResultCode(), picked);

        assertEquals("High", ((TextView) settings.findViewById(R.id.ringtone_name)).getText().toString());
        click(settings, R.id.actionable_bar_right_action);
        // The done action returns the edited alarm, whose ringtone must be the picked URI.
        assertEquals(picked.getData(), ((Alarm) shadowOf(settings).getResultIntent().getParcelableExtra("alarm")).ringtone);
    }

    @Test
    public void taskPreviewShowsPuzzleWithToneUntilDoneOrClosed() throws Exception {
        store(7, 5, 0, "Sum", TaskType.CALCULATE.id);
        openMain(1);
        clickMenu(R.id.menu_preview);
        AlarmTaskPreviewActivity preview = build(shadowOf(main).getNextStartedActivity());
        // The preview hosts the alarm's task fragment in R.id.container.
        assertEquals(TaskType.CALCULATE, ((AlarmTask) preview.getFragmentManager().findFragmentById(R.id.container)).getType());
        MediaPlayer tone = players.get(0);
        // The alarm tone plays on a loop while the puzzle is shown.
        assertTrue(tone.isPlaying() && tone.isLooping());

        preview.onComplete(); // what the puzzle calls once solved
        // END is the shadow's state after release, so completing the puzzle releases the tone.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
        click(preview, R.id.btn_close);
        assertTrue(preview.isFinishing());
    }

    private void openMain(int alarms) throws Exception {
        main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        // The fragment's root view is the list itself.
        list = (ListView) main.getFragmentManager().findFragmentById(R.id.clock_fragment).getView();
        await(() -> list.getCount() == alarms + 1); // the weather header comes first
    }

    private View menu() {
        // A tap on the first alarm row opens its menu popup.
        list.performItemClick(list.getChildAt(1), 1, 0);
        idle(); // shown, so a tap's debounce is lifted again
        // The menu is the latest popup window the app has shown.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    private void clickMenu(int id) {
        menu().findViewById(id).performClick();
        // Runs the work the menu item queued before the test checks its effects.
        idle();
    }

    /** The settings' "done" result, handed to the main screen as the answer to its request. */
    private void saveInto(AlarmSettingsActivity settings, Intent request) {
        click(settings, R.id.actionable_bar_right_action);
        // Results are not delivered on their own here, so the code and intent are passed to the
        // main screen by hand.
        shadowOf(main).receiveResult(request, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
    }

    private static void setTime(AlarmSettingsActivity settings, int hour, int minute) {
        // Tapping the time opens the picker, and done applies the chosen time.
        click(settings, R.id.time);
        TimePicker picker = (TimePicker) settings.findViewById(R.id.timePicker);
        // setHour and setMinute need API 23 or later.
        picker.setHour(hour);
        picker.setMinute(minute);
        click(settings, R.id.btn_done);
    }

    /** An enabled alarm, stored and scheduled as the main screen does for a new one. */
    static Alarm store(int hour, int minute, int days, String label, int taskId) {
        Application app = RuntimeEnvironment.getApplication();
        Alarm alarm = new Alarm();
        alarm.hour = hour;
        alarm.minute = minute;
        // The days are stored as a bit set, taken as given.
        alarm.daysOfWeek.setBits(days);
        alarm.label = label;
        alarm.taskId = taskId;
        alarm.enabled = true;
        Alarm.addAlarm(app.getContentResolver(), alarm);
        AlarmStateManager.schedule(app, AlarmInstance.insert(app.getContentResolver(),
                alarm.createInstanceAfter(Calendar.getInstance())), true);
        return alarm;
    }

    static void assertRow(ListView list, int row, String time, String days, String label) {
        View item = list.getChildAt(row);
        // More text follows the time after a space, so only its start is compared.
        assertTrue(text(item, R.id.time_and_level).startsWith(time + " "));
        // Days and label are compared as one string, so a failure shows both.
        assertEquals(days + " " + label, text(item, R.id.days_of_week) + " " + text(item, R.id.label));
    }

    /** Whether the row's task icon and its stars are greyed, as "true true". */
    static String greyed(View row) {
        LayerDrawable stars = (LayerDrawable) ((RatingBar) row.findViewById(R.id.ratingBar)).getProgressDrawable();
        // A row counts as greyed when a colour filter is set; only the first layer of the stars is
        // checked.
        return (((ImageView) row.findViewById(R.id.thumb)).getColorFilter() != null) + " "
                + (stars.getDrawable(0).getColorFilter() != null);
    }

    private List<AlarmInstance> instances(Alarm alarm) {
        // Selects the instances whose alarm_id column holds this alarm's id.
        return AlarmInstance.getInstances(cr, "alarm_id=?", String.valueOf(alarm.id));
    }

    private List<ScheduledAlarm> scheduled() {
        // Alarms set through the shadow AlarmManager and not cancelled.
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    /** The alarm's one instance is the only alarm scheduled, waking the device at that time. */
    private void assertScheduled(Alarm alarm, long time) {
        List<AlarmInstance> instances = instances(alarm);
        assertEquals(1, instances.size());
        assertEquals(1, scheduled().size());
        ScheduledAlarm scheduled = scheduled().get(0);
        // Type and trigger time are compared together, so a mismatch in either shows both.
        assertEquals(AlarmManager.RTC_WAKEUP + "@" + time, scheduled.type + "@" + scheduled.triggerAtTime);
        // The pending intent must carry the instance's content URI as its data.
        assertEquals(instances.get(0).getContentUri(), shadowOf(scheduled.operation).getSavedIntent().getData());
    }

    private static long nextTime(int hour, int minute, DayOfWeek... days) {
        LocalDateTime next = LocalDate.now().atTime(hour, minute);
        // && binds tighter than ||, so a day is skipped when its time has passed or, when days are
        // given, it is not one of them. At 09:00 on a Friday, (8, 15, SATURDAY, SUNDAY) moves past
        // Friday to Saturday 08:15, and (6, 45) gives tomorrow 06:45.
        while (next.isBefore(LocalDateTime.now()) || days.length > 0 && !Arrays.asList(days).contains(next.getDayOfWeek())) {
            next = next.plusDays(1);
        }
        // The time is read in the system time zone, as the device clock is.
        return next.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }
}
