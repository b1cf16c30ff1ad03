/*
 * There are two paths to a fade. The instance is handed to the image loader, whose
 * FadeInBitmapDisplayer runs the animation. The statics build a cross-fading TransitionDrawable
 * from the view's current background to the new drawable, install it and start it. The bitmap
 * overload wraps the bitmap with the view's resources, so its density matches the screen.
 */
package com.soltanor.alarmclock.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.View;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * Image displayer that fades a loaded image in over the given duration in ms. The statics fade a
 * new background in over a view's current one.
 */
public class FadeInDisplayer extends FadeInBitmapDisplayer {

    private static final int DEFAULT_DURATION = 300;

    public FadeInDisplayer() {
        this(DEFAULT_DURATION);
    }

    public FadeInDisplayer(int durationMillis) {
        super(durationMillis);
    }

    /**
     * A null bitmap leaves the background as it is.
     */
    public static void display(View view, Bitmap bitmap, int durationMillis) {
        if (bitmap != null) {
            display(view, new BitmapDrawable(view.getResources(), bitmap), durationMillis);
        }
    }

    public static void display(View view, Drawable drawable, int durationMillis) {
        Drawable old = view.getBackground();
        // A background still fading in is replaced by its target, so transitions do not nest.
        if (old instanceof TransitionDrawable) {
            old = ((TransitionDrawable) old).getDrawable(1);
        }
        // A view without a background fades from transparent, so the transition always has two
        // layers.
        if (old == null) {
            old = new ColorDrawable(Color.TRANSPARENT);
        }
        TransitionDrawable transition = new TransitionDrawable(new Drawable[]{old, drawable});
        // Without cross-fading, the old layer would stay fully drawn under the new one and show
        // through its transparent parts.
        transition.setCrossFadeEnabled(true);
        view.setBackground(transition);
        // Each call restarts from the old layer, so the fade runs for the full duration even when
        // it cuts another one short.
        transition.startTransition(durationMillis);
    }
}
