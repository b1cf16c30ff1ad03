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
import android.media.AudioManager;
import android.os.Looper;

import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.AlarmActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.ui.task.CalculateTask;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RingingTest extends AppTestBase {

    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Before
    public void listenToPlayers() {
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** Saves an enabled alarm and schedules its next instance as LoadAlarmItemTask does. */
    static Alarm saveAlarm(int taskId, int days) {
        Alarm alarm = new Alarm();
        alarm.enabled = true;
        alarm.taskId = taskId;
        alarm.daysOfWeek.setBits(days);
        alarm = Alarm.addAlarm(app().getContentResolver(), alarm);
        AlarmStateManager.schedule(app(), AlarmInstance.insert(app().getContentResolver(),
                alarm.createInstanceAfter(Calendar.getInstance())), true);
        return alarm;
    }

    /** Delivers the scheduled alarm and opens the screen it starts. */
    static AlarmActivity fire() throws Exception {
        Intent due = shadowOf(shadowOf(alarmManager()).getNextScheduledAlarm().operation).getSavedIntent();
        // Robolectric routes broadcasts by action only; the receiver named by the intent gets it.
        Class.forName(due.getComponent().getClassName()).asSubclass(BroadcastReceiver.class)
                .getDeclaredConstructor().newInstance().onReceive(app(), due);
        Intent started = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(AlarmActivity.class, started).setup().get();
    }

    static AlarmInstance instance(AlarmActivity activity) {
        return AlarmInstance.getInstance(app().getContentResolver(),
                AlarmInstance.getId(activity.getIntent().getData()));
    }

    @Test
    public void dueAlarmRingsAndShowsItsTask() throws Exception {
        saveAlarm(AlarmTask.TYPE_CALCULATE, 0);
        AlarmActivity activity = fire();
        assertEquals(AlarmInstance.FIRED_STATE, instance(activity).alarmState);
        assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof CalculateTask);

        ShadowMediaPlayer ring = players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, ring.getState());
        assertEquals(AudioManager.STREAM_ALARM, ring.getTheAudioStreamType());
        float start = ring.getLeftVolume();
        idle(5000);
        assertTrue(ring.getLeftVolume() > start);

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
