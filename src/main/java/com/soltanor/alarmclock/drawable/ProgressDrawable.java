/*
 * Drives a ClipDrawable's level with a ValueAnimator that this object also listens to, so each
 * animation frame sets a new clip level. Only one animator is kept: starting another, or calling
 * stopAnimation, cancels the previous one.
 */
package com.soltanor.alarmclock.drawable;

import android.animation.ValueAnimator;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;

/**
 * Clip drawable used as a progress bar. The level, 0 to 10000, is the shown part, and it can move
 * to a new level in an animation.
 */
public class ProgressDrawable extends ClipDrawable implements ValueAnimator.AnimatorUpdateListener {

    private ValueAnimator animator;

    public ProgressDrawable(Drawable drawable, int gravity, int orientation) {
        super(drawable, gravity, orientation);
    }

    /**
     * Starts from the current level; an animation still running is stopped first.
     */
    public void animateToLevel(int level, long duration) {
        stopAnimation();
        animator = ValueAnimator.ofInt(getLevel(), level);
        animator.setDuration(duration);
        animator.addUpdateListener(this);
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            // Cancelling leaves the level where the animation stopped.
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // ofInt produces Integer values, so this cast holds.
        setLevel((Integer) animation.getAnimatedValue());
    }
}
