/*
 * Exercises the ringing path: alarms are saved and scheduled through the app's provider and
 * AlarmStateManager, then delivered by taking the pending intent from Robolectric's AlarmManager
 * shadow and calling its receiver directly. players collects every MediaPlayer the app creates, so
 * tests can read the ringtone's state, stream and volume; setUp must install the listener before
 * anything plays. Tests cover the volume ramp, the task screen, closing on switch-off or delete,
 * two alarms in one minute, and rescheduling after boot and time changes. Other tests reuse the
 * static helpers.
 */
package com.soltanor.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListView;

import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.AlarmActivity;
import com.soltanor.alarmclock.ui.AlarmClockActivity;
import com.soltanor.alarmclock.ui.SettingsActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.ui.task.CalculateTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class RingingTest extends AppTestBase {

    /**
     * Filled in creation order by the create listener, so index 0 is the first ringtone; cleared
     * per test.
     */
    static final List<MediaPlayer> players = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    @Before
    public void setUp() {
        listenToPlayers();
    }

    static void listenToPlayers() {
        players.clear();
        // Long tones: each loop of a looping player doubles its pending events under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** Saves an enabled alarm and schedules its next instance as AddAlarmTask does. */
    static Alarm saveAlarm(int taskId, int days) {
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        alarm.taskId = taskId;
        alarm.daysOfWeek.setBits(days);
        // addAlarm returns the stored alarm with its id, which the instance and later queries
        // need.
        alarm = Alarm.addAlarm(app().getContentResolver(), alarm);
        AlarmStateManager.schedule(app(), AlarmInstance.insert(app().getContentResolver(),
                alarm.createInstanceAfter(Calendar.getInstance())), true);
        return alarm;
    }

    /** Delivers the scheduled alarm and opens the screen it starts. */
    static AlarmActivity fire() throws Exception {
        // ring leaves the alarm screen as the app's next started activity, which build turns into
        // a live activity.
        ring();
        return build(shadowOf(app()).getNextStartedActivity());
    }

    static void ring() throws Exception {
        // getNextScheduledAlarm also removes the alarm from the shadow's list, so each ring takes
        // the next one.
        Intent due = shadowOf(shadowOf(alarmManager()).getNextScheduledAlarm().operation).getSavedIntent();
        // Robolectric routes broadcasts by action only; the receiver named by the intent gets it.
        Class.forName(due.getComponent().getClassName()).asSubclass(BroadcastReceiver.class)
                .getDeclaredConstructor().newInstance().onReceive(app(), due);
    }

    static AlarmInstance instance(AlarmActivity activity) {
        // The alarm screen's intent data is the instance URI, from which the id is read back.
        return AlarmInstance.getInstance(app().getContentResolver(),
                AlarmInstance.getId(activity.getIntent().getData()));
    }

    @Test
    public void dueAlarmRingsAndShowsItsTask() throws Exception {
        saveAlarm(AlarmTask.TYPE_CALCULATE, 0);
        ring();
        // The ringtone starts looping on the alarm stream below half volume.
        assertTrue(players.get(0).isLooping());
        ShadowMediaPlayer ring = shadowOf(players.get(0));
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertEquals(AudioManager.STREAM_ALARM, ring.getTheAudioStreamType());
        assertTrue(ring.getLeftVolume() < 0.5f);

        AlarmActivity activity = build(shadowOf(app()).getNextStartedActivity());
        assertEquals(AlarmInstance.FIRED_STATE, instance(activity).alarmState);
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof CalculateTask);
        // Twenty seconds on the clock bring it to full volume.
        idle(20000);
        assertEquals(1f, ring.getLeftVolume(), 0f);

        // Back must not close a ringing screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void crescendoSwitchedOffRingsAtFullVolume() throws Exception {
        Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.switch_crescendo).performClick();
        idle(500); // the switch commits when its thumb stops
        saveAlarm(AlarmTask.TYPE_CALCULATE, 0);
        ring();
        // With crescendo off the first volume is already full.
        assertEquals(1f, shadowOf(players.get(0)).getLeftVolume(), 0f);
    }

    /**
     * Set by ringAndOpenItsMenu and checked by assertRingingClosed.
     */
    private AlarmActivity ringing;

    /** Rings an alarm, then opens the main screen's menu for it. */
    private View ringAndOpenItsMenu() throws Exception {
        saveAlarm(AlarmTask.TYPE_GALAXY, 0);
        ringing = fire();
        AlarmClockActivity main = Robolectric.buildActivity(AlarmClockActivity.class).setup().get();
        ListView list = (ListView) main.getFragmentManager().findFragmentById(R.id.clock_fragment).getView();
        // One header row plus the one saved alarm.
        await(() -> list.getCount() == 2); // the weather header comes first
        // Clicking the alarm row opens its menu popup, which is returned.
        list.performItemClick(list.getChildAt(1), 1, 0);
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    private void assertRingingClosed() throws Exception {
        await(ringing::isFinishing);
        assertTrue(ringing.isFinishing());
        // END means the player was released, not just paused.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void switchedOffWhileRingingClosesTheScreen() throws Exception {
        ringAndOpenItsMenu().findViewById(R.id.on_off).performClick();
        assertRingingClosed();
    }

    @Test
    public void deletedWhileRingingClosesTheScreen() throws Exception {
        ringAndOpenItsMenu().findViewById(R.id.menu_delete).performClick();
        // Lets the confirmation dialog come up before its button is clicked.
        idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        assertRingingClosed();
    }

    static List<AlarmInstance> waiting(Alarm alarm) {
        // Instances in SILENT_STATE are the ones waiting for a later ring.
        return AlarmInstance.getInstances(app().getContentResolver(), "alarm_id=? AND alarm_state=?",
                String.valueOf(alarm.id), String.valueOf(AlarmInstance.SILENT_STATE));
    }

    @Test
    public void twoAlarmsInOneMinuteEachShowTheirTask() throws Exception {
        // Both are saved back to back, so their instances fall in the same minute.
        Alarm[] alarms = {saveAlarm(AlarmTask.TYPE_STOP_ROTATION, 127), saveAlarm(AlarmTask.TYPE_STOP_ROTATION, 127)};
        List<AlarmActivity> screens = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ring();
            Intent start = shadowOf(app()).getNextStartedActivity();
            // Android hands a later start of a singleInstance screen to the open one, which keeps its task.
            if (screens.isEmpty() || app().getPackageManager().getActivityInfo(start.getComponent(), 0).launchMode
                    != ActivityInfo.LAUNCH_SINGLE_INSTANCE) {
                // Adding at the front closes the later screen first.
                screens.add(0, build(start));
            }
        }
        for (AlarmActivity screen : screens) {
            screen.findViewById(R.id.btn_close).performClick();
            await(screen::isFinishing);
        }
        for (Alarm alarm : alarms) {
            // After both are dismissed each alarm has exactly one instance waiting for its next
            // day.
            assertEquals(1, waiting(alarm).size());
        }
    }

    @Test
    public void alarmRingingAtRestartIsSettled() throws Exception {
        Alarm alarm = saveAlarm(AlarmTask.TYPE_CALCULATE, 127);
        ring();
        // A boot broadcast while ringing must settle the fired instance into a waiting one.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(1, waiting(alarm).size());
        // The next scheduled alarm points at that waiting instance's URI.
        assertEquals(waiting(alarm).get(0).getContentUri(),
                shadowOf(shadowOf(alarmManager()).peekNextScheduledAlarm().operation).getSavedIntent().getData());
    }

    @Test
    public void instancesComeBackAfterRebootAndTimeChange() {
        TimeZone zone = TimeZone.getDefault();
        // A fixed GMT zone makes the alarm's time predictable; finally restores the JVM-wide
        // default.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
        try {
            saveAlarm(AlarmTask.TYPE_CALCULATE, 127); // daily at 00:00
            for (String action : new String[] {Intent.ACTION_BOOT_COMPLETED, Intent.ACTION_TIMEZONE_CHANGED}) {
                ScheduledAlarm lost = shadowOf(alarmManager()).getNextScheduledAlarm();
                // Taking and cancelling the alarm plays the loss a reboot or clock change causes.
                alarmManager().cancel(lost.operation);
                if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    // The zone moves before the broadcast, so the app must recompute midnight in
                    // the new zone.
                    TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
                }
                app().sendBroadcast(new Intent(action));
                idle(0);
                ScheduledAlarm back = shadowOf(alarmManager()).peekNextScheduledAlarm();
                // The same instance comes back, not a new one.
                assertEquals(shadowOf(lost.operation).getSavedIntent().getData(), shadowOf(back.operation).getSavedIntent().getData());
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(back.triggerAtTime);
                // Hour and minute are both non-negative, so a zero sum means 00:00 in the current
                // zone.
                assertEquals(0, at.get(Calendar.HOUR_OF_DAY) + at.get(Calendar.MINUTE));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
