/*
 * Groups helpers that act on views and text without a Context: dp conversion with the system
 * metrics, setters for visibility, background and padding, and a one-slot StringBuilder cache.
 * obtainStringBuilder and recycleStringBuilder share that cache under the class lock.
 */
package com.soltanor.alarmclock.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.soltanor.alarmclock.drawable.WidgetPadding;

/**
 * Small view helpers. They need no Context, so they also work in static initialisers.
 */
public class ViewUtils {

    /**
     * Holds at most one recycled builder, and is null when none is waiting.
     */
    private static StringBuilder cachedBuilder;

    /**
     * Rounded to the nearest pixel, with the system display density.
     */
    public static int dpToPx(float dp) {
        // Math.round applies, so at a density of 1.5, 5 dp is 7.5 and becomes 8.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * Does nothing for a null view.
     */
    public static void setVisibility(View view, int visibility) {
        // Skipping an unchanged value avoids a needless setVisibility call.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }

    public static void applyPadding(View view, WidgetPadding padding) {
        view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
    }

    /**
     * Returns an empty builder, reusing the last recycled one when there is one.
     */
    public static synchronized StringBuilder obtainStringBuilder() {
        StringBuilder builder = cachedBuilder;
        // The slot is cleared before the builder is handed out, so two callers never get the same
        // one. A caller must not touch a builder after recycling it.
        cachedBuilder = null;
        if (builder == null) {
            return new StringBuilder();
        }
        builder.setLength(0);
        return builder;
    }

    public static synchronized void recycleStringBuilder(StringBuilder builder) {
        // A builder recycled while another is cached replaces the cached one.
        cachedBuilder = builder;
    }
}
