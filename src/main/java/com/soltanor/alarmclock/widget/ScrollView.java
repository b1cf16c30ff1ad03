/*
 * Extends the platform ScrollView only to pass every scroll position change on to one optional
 * listener, with the new and old offsets.
 */
package com.soltanor.alarmclock.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ScrollView extends android.widget.ScrollView {

    public static interface OnScrollChangeListener {

        public void onScrolled(int l, int t, int ol, int ot);
    }

    private OnScrollChangeListener listener;

    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int ol, int ot) {
        // The platform update runs first, then the listener gets the new left and top offsets
        // followed by the old ones. With no listener set, the change is not forwarded.
        super.onScrollChanged(l, t, ol, ot);

        if (listener != null) {
            listener.onScrolled(l, t, ol, ot);
        }
    }
}
