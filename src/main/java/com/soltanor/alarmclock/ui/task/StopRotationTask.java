/*
 * An alarm task where a planet spins and a spaceman bobs until the close button is tapped.
 * onCreateView injects the views and builds both looping animators, which run only between onStart
 * and onStop. onComplete reveals the second layer of the spaceman drawable, cancels and discards
 * both loops, then spins the planet up to 1080 degrees while shrinking it to nothing.
 * StopRotationEndListener handles the end of that collapse, and StopRotationCompleteListener
 * handles the end of the fall started in showSpaceman.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.animation.ResettableInterpolator;

public class StopRotationTask extends AlarmTask {
    private ObjectAnimator planetRotation;
    private ObjectAnimator spacemanAnimator;
    private ResettableInterpolator interpolator = new ResettableInterpolator();
    @InjectView(R.id.planet) ImageView mPlanet;
    @InjectView(R.id.spaceman) ImageView mSpaceman;
    @InjectView(R.id.btn_close) Button mBtnClose;
    @InjectView(R.id.background) ImageView mBackground;

    @Override
    public final TaskType getType() {
        return TaskType.STOP_ROTATION;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.task_stop_rotation, container, false);
        ButterKnife.inject(this, view);

        // Set up the planet rotation animation.
        setupPlanetRotation();

        // Set up the spaceman layer drawable and floating animation.
        setupSpaceman();

        setBackgroundImage(mBackground, R.raw.task_bg_01);

        return view;
    }

    /**
     * Set up the planet rotation animator.
     */
    private void setupPlanetRotation() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPlanet, View.ROTATION, 0f, 360f);
        animator.setInterpolator(interpolator);
        animator.setRepeatMode(ObjectAnimator.RESTART);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        // One turn every 10 s after a 1 s delay. The animator is started in onStart, not here.
        animator.setDuration(10000);
        animator.setStartDelay(1000);
        planetRotation = animator;
    }

    /**
     * Set up the spaceman layer drawable and floating animation.
     */
    private void setupSpaceman() {
        LayerDrawable spacemanDrawable = (LayerDrawable) mSpaceman.getDrawable();
        // The cast requires the spaceman's drawable to be a LayerDrawable. Layer 1 starts hidden
        // and is shown only in onComplete.
        spacemanDrawable.getDrawable(1).setAlpha(0);

        // Raises the spaceman 50 dp over 4.5 s and, in REVERSE mode, lowers it again, forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mSpaceman, View.TRANSLATION_Y, 0, -1f * ViewUtils.dpToPx(50f));
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(4500);
        animator.setStartDelay(1000);
        spacemanAnimator = animator;
    }

    @OnClick(R.id.btn_close)
    void onComplete() {
        // The button is disabled first so a second onComplete cannot run, since it would find both
        // animators already null.
        mBtnClose.setEnabled(false);

        LayerDrawable spacemanDrawable = (LayerDrawable) mSpaceman.getDrawable();
        spacemanDrawable.getDrawable(1).setAlpha(255);

        // Nulling both fields makes onStart and onStop skip the looping animators from now on.
        spacemanAnimator.cancel();
        spacemanAnimator = null;
        planetRotation.cancel();
        planetRotation = null;

        // The spin continues from the planet's current angle, so it does not jump. Example: from
        // 90 degrees the planet turns 990 degrees more while scaling from 1 to 0 over 1 s,
        // speeding up as it goes.
        PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat(View.ROTATION, mPlanet.getRotation(), 1080);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0f);
        ObjectAnimator planetCollapse = ObjectAnimator.ofPropertyValuesHolder(mPlanet, rotation, scaleX, scaleY);
        planetCollapse.setInterpolator(new AccelerateInterpolator());
        planetCollapse.setDuration(1000);
        planetCollapse.addListener(new StopRotationEndListener(this));
        planetCollapse.start();

        ObjectAnimator closeFade = ObjectAnimator.ofFloat(mBtnClose, View.ALPHA, 1, 0);
        closeFade.setDuration(300);
        closeFade.start();
    }

    void showSpaceman() {
        // mSpaceman is null after ButterKnife.reset has run in onDestroyView, so a late call does
        // nothing.
        if (mSpaceman != null) {
            // Moves the spaceman down by the parent's full height in 500 ms, speeding up as it
            // falls.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mSpaceman, View.TRANSLATION_Y, 0, ((View) mSpaceman.getParent()).getHeight());
            animator.setDuration(500);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addListener(new StopRotationCompleteListener(this));
            animator.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both loops restart from play time 0, and the interpolator is reset before the planet
        // starts again.
        if (spacemanAnimator != null) {
            spacemanAnimator.setCurrentPlayTime(0);
            spacemanAnimator.start();
        }

        if (spacemanAnimator != null) {
            interpolator.reset();
            planetRotation.setCurrentPlayTime(0);
            planetRotation.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling stops both loops while the task is not visible. The null checks skip any
        // animator that onComplete discarded.
        if (spacemanAnimator != null) {
            spacemanAnimator.cancel();
        }

        if (planetRotation != null) {
            planetRotation.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls all injected fields so the task holds no destroyed views.
        ButterKnife.reset(this);
    }
}
