/*
 * The two colors are the gradient's only stops, so the drawable blends evenly from startColor to
 * endColor along the orientation.
 */
package com.soltanor.alarmclock.drawable;

import android.graphics.drawable.GradientDrawable;

/**
 * Two-color linear gradient, used behind title and bottom bars. Its alpha is changed as content
 * scrolls under the bar.
 */
public class GradientBackground extends GradientDrawable {

    public GradientBackground(int startColor, int endColor, Orientation orientation) {
        super(orientation, new int[]{startColor, endColor});
    }
}
