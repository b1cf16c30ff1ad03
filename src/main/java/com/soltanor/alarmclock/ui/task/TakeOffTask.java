/*
 * Shake-to-launch task: a ShakeDetector reports acceleration samples, and each sample raises or
 * lowers a thermometer gauge while a looping rocket sound grows louder or quieter to match. Once
 * the gauge passes the launch threshold, detection stops, the gauge is locked and the shuttle
 * animates off the top of the screen, with TakeOffEndListener attached to that animation. The
 * detector starts and stops with the fragment's start and stop and is enabled and disabled with
 * resume and pause, and the gauge resets to -25 on each start.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ShakeDetector;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.widget.Thermometer;

public class TakeOffTask extends AlarmTask implements ShakeDetector.ShakeListener {

    @InjectView(R.id.space_shuttle)
    View mSpaceShuttle;

    @InjectView(R.id.space_shuttle_fire)
    View mSpaceShuttleFire;

    @InjectView(R.id.background)
    ImageView mBackground;
    @InjectView(R.id.thermometer)
    Thermometer mThermometer;

    /**
     * Created in onCreate before any view exists; the lifecycle methods below assume it is
     * non-null.
     */
    private ShakeDetector controller;
    /**
     * Timestamp of the previous sample in nanoseconds; 0 means no sample has been seen yet, so the
     * first sample only records its time.
     */
    private long lastFrameTime;
    /**
     * Current rocket-sound volume, kept between samples so each step moves from the last value.
     */
    private float volume = VOLUME_MIN;
    private ObjectAnimator fireAnimator;
    private MediaPlayer player;

    /**
     * Volume moves by 0.125 per sample. Below progress 60 it stays between 0.175 and 0.65; from 60
     * up its floor is 0.45 and its ceiling is progress/100, capped at 1.
     */
    private static final float VOLUME_STEP = 0.125f;
    private static final float VOLUME_MIN = 0.175f;
    private static final float VOLUME_MIN_HIGH = 0.45f;
    private static final float VOLUME_MAX_LOW = 0.65f;
    private static final float NANOS_TO_SECONDS = 0.000000001f;

    @Override
    public TaskType getType() {
        return TaskType.TAKE_OFF;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        controller = new ShakeDetector(getActivity());
        controller.setListener(this);

        final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), R.raw.rocket_launch);
        // Without a player the task still runs, and adjustVolume then does nothing.
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setLooping(true);
        mediaPlayer.setVolume(VOLUME_MIN, VOLUME_MIN);
        mediaPlayer.setOnErrorListener(new TakeOffErrorListener(this));
        mediaPlayer.start();
        player = mediaPlayer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle inState) {
        View view = inflater.inflate(R.layout.task_take_off, container, false);
        ButterKnife.inject(this, view);
        // The activated state marks the gauge as taking input; onAcceleration stops feeding it
        // once this is cleared at launch.
        mThermometer.setActivated(true);
        createFireAnimator();

        setBackgroundImage(mBackground, R.raw.task_bg_03);

        return view;
    }

    private void createFireAnimator() {
        // The flame fades between full and half opacity, 1.2 s each way, without end; it is
        // started in onStart and cancelled in onStop.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mSpaceShuttleFire, View.ALPHA, 1f, .5f);
        animation.setDuration(1200);
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        fireAnimator = animation;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        // Stops and frees the rocket sound together with the view.
        releasePlayer();
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.start();
        // Each start puts the gauge back below zero, so it must climb at least 125 units before a
        // launch.
        mThermometer.setProgress(-25);

        if (fireAnimator != null)
            fireAnimator.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!controller.isEnabled())
            controller.enable();
    }

    @Override
    public void onPause() {
        super.onPause();
        controller.disable();
    }

    @Override
    public void onStop() {
        super.onStop();
        controller.stop();
        fireAnimator.cancel();
    }

    @Override
    public void onAcceleration(float magnitude, long timestamp) {
        if (lastFrameTime != 0) {
            // Example: with samples 20 ms apart, dt is 0.02, and a magnitude of 20 gives 0.4 - 0.1
            // = 0.3, then 0.3 / 1.2 = 0.25 added to the gauge. A magnitude of 0 gives -0.1 * 2.5 =
            // -0.25, so the gauge falls faster than it rises for the same deviation.
            float dt = (timestamp - lastFrameTime) * NANOS_TO_SECONDS;
            magnitude = dt * magnitude - 0.1f;
            if (magnitude > 0) {
                magnitude /= 1.2f;
            } else {
                magnitude *= 2.5f;
            }
            Thermometer thermo = mThermometer;
            if (thermo.isActivated()) {
                float progress = thermo.getProgress() + magnitude;
                adjustVolume(magnitude, progress);
                // Launch happens at 125, or at 100 as soon as a sample no longer raises the gauge;
                // in either case the new level is not stored and the gauge stops taking samples.
                if (progress >= 125 || (progress >= 100 && magnitude <= 0)) {
                    controller.stop();
                    thermo.setActivated(false);
                    launchShuttle();
                } else {
                    thermo.setProgress(progress);
                }
            }
        }
        // Updated even while the gauge is inactive, so dt always spans a single sample interval.
        lastFrameTime = timestamp;
    }

    private void adjustVolume(float increase, float progress) {
        // A zero change leaves the volume untouched.
        if (player == null || increase == 0) {
            return;
        }
        float vol = volume;
        if (increase < 0) {
            vol -= VOLUME_STEP;
            // Example: a volume of 0.3 falling at progress 65 becomes max(0.175, 0.45) = 0.45, so
            // passing 60 can raise the volume even on a decrease.
            if (progress < 60) {
                vol = Math.max(vol, VOLUME_MIN);
            } else {
                vol = Math.max(vol, VOLUME_MIN_HIGH);
            }
        } else if (increase > 0) {
            vol += VOLUME_STEP;
            if (progress < 60) {
                vol = Math.min(vol, VOLUME_MAX_LOW);
            } else {
                // Example: at progress 70, a volume of 0.5 rises to 0.625 and is capped at 0.7, so
                // it stays at 0.625.
                vol = Math.min(vol, Math.min(progress / 100f, 1f));
            }
        }
        volume = vol;
        player.setVolume(vol, vol);
    }

    final void releasePlayer() {
        final MediaPlayer p = player;
        if (p == null) {
            return;
        }
        p.stop();
        p.release();
        player = null;
    }

    private void launchShuttle() {
        if (mSpaceShuttle != null) {
            // Moves the shuttle up by its bottom edge plus 25 dp, which carries its whole height
            // above the top of its parent with a margin; the accelerating interpolator starts it
            // slowly and speeds it up over 2 s.
            int destination = -(mSpaceShuttle.getBottom() + ViewUtils.dpToPx(25));
            ObjectAnimator up = ObjectAnimator.ofFloat(mSpaceShuttle, View.TRANSLATION_Y, 0, destination);
            up.setDuration(2000);
            up.setInterpolator(new AccelerateInterpolator(1.5f));
            up.addListener(new TakeOffEndListener(this));
            up.start();
        }
    }
}
