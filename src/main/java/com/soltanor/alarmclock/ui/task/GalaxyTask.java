/*
 * An alarm task in which nine planet views show the numbers 1 to 9 in random order and must be
 * tapped in ascending order. onCreateView injects the views, assigns the numbers and starts a
 * looping 0 to 360 animator whose updates go to OrbitRotationListener. Each correct tap fades that
 * planet and advances solvedCount, and the ninth correct tap calls finishTask. onStop cancels the
 * animator and onStart restarts it from zero.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ArrayShuffler;
import com.soltanor.alarmclock.animation.ResettableInterpolator;
import com.soltanor.alarmclock.widget.OrbitalLayout;

public class GalaxyTask extends AlarmTask {

    /**
     * Holds each of 1 to 9 once. It is shuffled again on every placePlanetNumbers call, and its
     * length sets how many correct taps finish the task.
     */
    private int[] planetNumbers = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    /**
     * Maps each planet view id to its number, so onPlanetClick can look up the value of the tapped
     * view.
     */
    private SparseIntArray planetValues = new SparseIntArray(planetNumbers.length);
    /**
     * Counts the planets tapped in correct order. The next expected number is solvedCount + 1.
     */
    private int solvedCount;

    private ValueAnimator rotationAnimator;
    private ResettableInterpolator interpolator = new ResettableInterpolator();

    @InjectView(R.id.background) ImageView background;

    @InjectView(R.id.orbital1) OrbitalLayout orbital1;
    @InjectView(R.id.orbital2) OrbitalLayout orbital2;
    @InjectView(R.id.orbital3) OrbitalLayout orbital3;

    @InjectView(R.id.planet0) TextView planet0;
    @InjectView(R.id.planet1) TextView planet1;
    @InjectView(R.id.planet2) TextView planet2;
    @InjectView(R.id.planet3) TextView planet3;
    @InjectView(R.id.planet4) TextView planet4;
    @InjectView(R.id.planet5) TextView planet5;
    @InjectView(R.id.planet6) TextView planet6;
    @InjectView(R.id.planet7) TextView planet7;
    @InjectView(R.id.planet8) TextView planet8;

    @Override
    public final TaskType getType() {
        return TaskType.GALAXY;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_galaxy, container, false);
        ButterKnife.inject(this, view);

        setBackgroundImage(background, R.raw.task_bg_05);
        placePlanetNumbers();
        startRotation();

        return view;
    }

    private void placePlanetNumbers() {
        int[] numbers = planetNumbers;
        // numbers refers to the same array as planetNumbers. After the shuffle call, planet i gets
        // numbers[i].
        ArrayShuffler.shuffle(numbers);

        setPlanetNumber(planet0, numbers[0]);
        setPlanetNumber(planet1, numbers[1]);
        setPlanetNumber(planet2, numbers[2]);
        setPlanetNumber(planet3, numbers[3]);
        setPlanetNumber(planet4, numbers[4]);
        setPlanetNumber(planet5, numbers[5]);
        setPlanetNumber(planet6, numbers[6]);
        setPlanetNumber(planet7, numbers[7]);
        setPlanetNumber(planet8, numbers[8]);
    }

    private void setPlanetNumber(TextView planet, int number) {
        // The label and the lookup entry are set together, so the digit shown always matches the
        // value checked on tap.
        planet.setText(String.valueOf(number));
        planetValues.put(planet.getId(), number);
    }

    private void startRotation() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // One sweep from 0 to 360 every 20 s, repeated forever. This animator is started here,
        // after a 1 s delay, rather than waiting for onStart.
        animator.setDuration(20000);
        animator.setStartDelay(1000);
        animator.addUpdateListener(new OrbitRotationListener(this));
        animator.start();
        rotationAnimator = animator;
    }

    @SuppressWarnings("unused")
    @OnClick({ R.id.planet0, R.id.planet1, R.id.planet2, R.id.planet3, R.id.planet4, R.id.planet5, R.id.planet6, R.id.planet7, R.id.planet8 })
    void onPlanetClick(View view) {
        // SparseIntArray.get returns 0 for an unknown id, and 0 never equals solvedCount + 1.
        // Example: with solvedCount 2, tapping the planet showing 3 raises solvedCount to 3 and
        // fades that planet, while tapping 5 does nothing. A faded planet still receives clicks,
        // but its number is already below the target.
        if (planetValues.get(view.getId()) == solvedCount + 1) {
            solvedCount++;
            ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0).start();
        }

        // solvedCount grows by one per match, so this is first reached after nine in-order taps.
        if (solvedCount >= planetNumbers.length) {
            finishTask();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The null check covers onStart running before onCreateView has made the animator. A
        // restart rewinds to 0 and drops the start delay.
        if (rotationAnimator != null) {
            interpolator.reset();
            rotationAnimator.setCurrentPlayTime(0);
            rotationAnimator.setStartDelay(0);
            rotationAnimator.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (rotationAnimator != null) {
            rotationAnimator.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all injected fields so the task holds no destroyed views.
        ButterKnife.reset(this);
    }
}
