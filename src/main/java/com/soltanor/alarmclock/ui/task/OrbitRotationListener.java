/*
 * Turns one animated value into rotations for the galaxy task's three orbit views at three
 * different speeds, skipping any view that is null.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ValueAnimator;

class OrbitRotationListener implements ValueAnimator.AnimatorUpdateListener {

    final GalaxyTask task;

    OrbitRotationListener(GalaxyTask task) {
        this.task = task;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        if (task.orbital1 != null) {
            // For a value of 10 the orbits turn to 30, 20 and 10 degrees, so orbital1 turns three
            // times as fast as orbital3.
            task.orbital1.setRotation(value * 3);
        }
        if (task.orbital2 != null) {
            task.orbital2.setRotation(value * 2);
        }
        if (task.orbital3 != null) {
            task.orbital3.setRotation(value);
        }
    }
}
