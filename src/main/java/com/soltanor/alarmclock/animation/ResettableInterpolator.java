/*
 * Eases as t*t below t = 0.5 and as t - 0.25 after that, staying on the linear part until reset()
 * is called.
 */
package com.soltanor.alarmclock.animation;

import android.view.animation.Interpolator;

public class ResettableInterpolator implements Interpolator
{
    private boolean switched = false;

    @Override
    public float getInterpolation(float t) {
        float v;
        if (!switched && t < 0.5f)
            v = t * t;
        else {
            // Both formulas give 0.25 at t = 0.5, so the curve has no jump where the flag flips.
            switched = true;
            v = t - 0.25f;
        }
        return v;
    }

    public void reset() {
        switched = false;
    }
}
