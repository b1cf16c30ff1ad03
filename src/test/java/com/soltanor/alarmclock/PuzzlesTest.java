/*
 * Rings a daily alarm for each puzzle type and solves it as a user would, or checks that wrong
 * input does not solve it, using RingingTest's helpers to save, fire and track players. ring saves
 * the alarm with mask 127, bits 0 to 6, so it repeats every day, then fires it and keeps the
 * screen. assertCompleted then steps the clock until the screen finishes and checks that the first
 * player ended, the instance was dismissed, and a new silent instance of the same alarm is next to
 * be scheduled. The microphone source is static, so it is set per test and cleared after each one.
 */
package com.soltanor.alarmclock;

import static com.soltanor.alarmclock.RingingTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.os.Parcel;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.AlarmActivity;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.widget.UfoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class PuzzlesTest extends AppTestBase {

    private Alarm alarm;
    private AlarmActivity activity;

    @Before
    public void setUp() {
        // Runs before any ringing, since assertCompleted reads RingingTest.players.get(0).
        RingingTest.listenToPlayers();
    }

    @After
    public void clearMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    /** A daily alarm with this task rings and shows it. */
    private View ring(int taskId) throws Exception {
        alarm = RingingTest.saveAlarm(taskId, 127);
        activity = RingingTest.fire();
        return activity.findViewById(android.R.id.content);
    }

    /** Solved: silent, dismissed, tomorrow's instance scheduled, and the dialog closes the screen. */
    private void assertCompleted() throws Exception {
        // Up to 200 steps of 100 ms of clock, 20 s in all, each with a 2 ms real sleep for
        // background threads.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            idle(100);
            Thread.sleep(2);
        }
        assertTrue(activity.isFinishing());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(RingingTest.players.get(0)).getState());
        AlarmInstance done = RingingTest.instance(activity);
        assertEquals(AlarmInstance.DISMISSED_STATE, done.alarmState);
        // The next scheduled alarm's PendingIntent carries the instance URI. Its id is parsed out
        // and the instance is read back through the content resolver.
        AlarmInstance next = AlarmInstance.getInstance(app().getContentResolver(), AlarmInstance.getId(
                shadowOf(shadowOf(RingingTest.alarmManager()).getNextScheduledAlarm().operation).getSavedIntent().getData()));
        assertEquals(alarm.id, next.alarmId);
        assertEquals(AlarmInstance.SILENT_STATE, next.alarmState);
        // A different id proves that a new instance was made rather than the dismissed one being
        // reused.
        assertNotEquals(done.id, next.id);
    }

    private void click(View content, String text) {
        // Keys are found by their text among all touchable views of the window, so one helper
        // serves any keypad. A text that matches nothing fails the test.
        for (View v : content.getRootView().getTouchables()) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                v.performClick();
                idle(0);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void stopRotation() throws Exception {
        ring(AlarmTask.TYPE_STOP_ROTATION).findViewById(R.id.btn_close).performClick();
        assertCompleted();
    }

    @Test
    public void calculate() throws Exception {
        View content = ring(AlarmTask.TYPE_CALCULATE);
        for (char digit : answerOf(content).toCharArray()) {
            click(content, String.valueOf(digit));
        }
        assertCompleted();
    }

    @Test
    public void calculateRejectsWrongAnswer() throws Exception {
        View content = ring(AlarmTask.TYPE_CALCULATE);
        TextView result = (TextView) content.findViewById(R.id.result);
        // The wrong answer is 22, or 33 when 22 is the real answer, so it always differs from the
        // real one.
        String wrong = "22".equals(answerOf(content)) ? "33" : "22";
        click(content, wrong.substring(0, 1));
        click(content, wrong.substring(1));
        assertFalse(result.isActivated());
        Vibrator vibrator = (Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern means no delay, then 250 ms of vibration.
        assertTrue(Arrays.equals(new long[] {0, 250}, shadowOf(vibrator).getPattern()));
        // A key pressed while the wrong answer is showing is ignored. After a second the field
        // clears and turns active again, and the alarm keeps ringing.
        click(content, "4");
        assertEquals(wrong, result.getText().toString());
        idle(1000);
        assertEquals("", result.getText().toString());
        assertTrue(result.isActivated());
        assertFalse(activity.isFinishing());
        assertEquals(AlarmInstance.FIRED_STATE, RingingTest.instance(activity).alarmState);
    }

    /** The equation reads "a ± b ± c = ". */
    private static String answerOf(View content) {
        // Split on spaces: t[0], t[2] and t[4] are the numbers and t[1] and t[3] the signs. For "3
        // - 5 + 9 = " the answer is 3 - 5 + 9 = 7.
        String[] t = ((TextView) content.findViewById(R.id.equation)).getText().toString().split(" ");
        return String.valueOf(Integer.parseInt(t[0]) + Integer.parseInt(t[2]) * (t[1].equals("-") ? -1 : 1)
                + Integer.parseInt(t[4]) * (t[3].equals("-") ? -1 : 1));
    }

    @Test
    public void takeOff() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ring(AlarmTask.TYPE_TAKE_OFF);
        // Shaken at 30 m/s² beyond gravity, sampled every 100 ms.
        for (int i = 1; i <= 100 && shadowOf(sensors).getListeners().size() > 0; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {30 + SensorManager.GRAVITY_EARTH, 0, 0}).setTimestamp(i * 100000000L).build());
        }
        assertCompleted();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the UFO flies along a measured arc path
    public void ufo() throws Exception {
        // Every read is loud for the whole test.
        blowFor(Integer.MAX_VALUE);
        ring(AlarmTask.TYPE_UFO);
        assertCompleted();
    }

    /** Blows into the microphone for this many reads (one each 100 ms), then is silent. */
    private static void blowFor(int reads) {
        int[] done = {0};
        // Blowing: every sample at 20000 gives 86 dB.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                // done counts read calls, not samples, so each whole buffer is 20000 while blowing
                // and 0 afterwards.
                Arrays.fill(data, offset, offset + size, (short) (done[0]++ < reads ? 20000 : 0));
                return size;
            }
        });
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ufoNeedsMoreThanAPuff() throws Exception {
        blowFor(5); // half a second
        ring(AlarmTask.TYPE_UFO);
        // Five seconds of clock, almost all of it silent. The puzzle must still be ringing at the
        // end.
        for (int i = 0; i < 50; i++) {
            idle(100);
            Thread.sleep(2);
        }
        assertFalse(activity.isFinishing());
        assertEquals(AlarmInstance.FIRED_STATE, RingingTest.instance(activity).alarmState);
    }

    /** The microphone is denied or held by another app: the recorder can't be set up. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            // At 44100 Hz this is 8820 bytes, which is 4410 16-bit samples, or 100 ms.
            return sampleRate / 5; // 100 ms of 16-bit mono
        }

        @Implementation
        protected int native_setup(Object recorder, Object attributes, int[] sampleRate, int channelMask,
                int channelIndexMask, int format, int bufferSize, int[] session, Parcel source, long nativeRecord,
                int maxSharedAudioHistoryMs, int halInputFlags) {
            // Setup returns ERROR, so the recorder never starts and the puzzle gets no microphone
            // input.
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void ufoWithABusyMicrophoneStaysAndFadesThroughItsEscape() throws Exception {
        ShadowChoreographer.setPaused(true); // animation frames follow the clock
        UfoView ufo = ring(AlarmTask.TYPE_UFO).findViewById(R.id.ufo_view);
        idle(1000);
        assertFalse(activity.isFinishing());
        // Pushed on through the 3 s forward run, as the microphone poll does when blown into.
        for (int i = 0; i < 31; i++) {
            ufo.animateForward();
            idle(100);
        }
        idle(1250); // about half the spin
        // ufoDrawable is private, so it is read by reflection. A level above zero shows that the
        // spin has begun.
        assertTrue(((Drawable) ReflectionHelpers.getField(ufo, "ufoDrawable")).getLevel() > 0);
        assertCompleted();
    }

    @Test
    public void ufoStopsListeningWhenItsScreenStops() throws Exception {
        // reading opens once the first read starts, and stopped holds that read until the screen
        // has been stopped.
        CountDownLatch reading = new CountDownLatch(1), stopped = new CountDownLatch(1);
        AtomicInteger reads = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                reads.incrementAndGet();
                reading.countDown();
                try {
                    stopped.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
        alarm = RingingTest.saveAlarm(AlarmTask.TYPE_UFO, 127);
        RingingTest.ring();
        // The screen is built from the started intent rather than through fire, so the controller
        // can pause and stop it.
        ActivityController<AlarmActivity> screen = Robolectric.buildActivity(AlarmActivity.class,
                shadowOf(app()).getNextStartedActivity()).setup();
        // The screen is left while a read is under way.
        assertTrue(reading.await(5, TimeUnit.SECONDS));
        screen.pause().stop();
        stopped.countDown();
        for (int i = 0; i < 20; i++) {
            idle(100);
            Thread.sleep(5);
        }
        // In the two seconds of clock after the held read returns, no further read happens.
        assertEquals(1, reads.get());
    }

    @Test
    public void galaxy() throws Exception {
        View content = ring(AlarmTask.TYPE_GALAXY);
        // The galaxy puzzle is solved by tapping 1 through 9 in order.
        for (int n = 1; n <= 9; n++) {
            click(content, String.valueOf(n));
        }
        assertCompleted();
    }
}
