/*
 * Color.TRANSPARENT has zero alpha, so whatever lies behind the popup shows through unchanged.
 */
package com.soltanor.alarmclock.drawable;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

/**
 * Background that draws nothing. A popup window needs a background to be dismissed by an outside
 * touch or the back key.
 */
public class TransparentDrawable extends ColorDrawable {

    public TransparentDrawable() {
        super(Color.TRANSPARENT);
    }
}
