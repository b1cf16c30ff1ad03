/*
 * Holds four public padding values that start at 0 and are set together by setPadding, in left,
 * top, right, bottom order.
 */
package com.soltanor.alarmclock.drawable;

import android.content.res.Resources;

/**
 * Padding of a widget view, applied with ViewUtils.applyPadding.
 */
public class WidgetPadding {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public WidgetPadding(Resources resources) {
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
