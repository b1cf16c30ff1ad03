/*
 * The source is drawn with bitmap filtering into the small bitmap, and its pixels are copied to an
 * int array. They are blurred by rows and then by columns three times, using a second array as
 * scratch, and written back into the same small bitmap, which is returned.
 */
package com.soltanor.alarmclock.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Blurs a bitmap: a copy scaled down by SCALE gets three box-blur passes, which come close to a
 * gaussian blur. The result stays small; it is drawn stretched.
 */
public class BlurUtil {

    private static final int SCALE = 8;
    private static final int RADIUS = 4;

    /**
     * Returns a new bitmap, or null when it can't be made. The source is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        try {
            // Integer division with a floor of 1 keeps tiny sources valid; a 1080x1920 source
            // gives 135x240.
            int width = Math.max(1, source.getWidth() / SCALE);
            int height = Math.max(1, source.getHeight() / SCALE);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            new Canvas(bitmap).drawBitmap(source, null, new Rect(0, 0, width, height),
                    new Paint(Paint.FILTER_BITMAP_FLAG));

            int[] pixels = new int[width * height];
            int[] buffer = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Each pass blurs rows into buffer and then columns back into pixels, so after every
            // pass pixels holds the latest result, which setPixels writes out.
            for (int pass = 0; pass < 3; pass++) {
                boxBlur(pixels, buffer, width, height, 1, width);
                boxBlur(buffer, pixels, height, width, width, 1);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.error("BlurUtil", "blur", e);
            return null;
        }
    }

    /**
     * Averages each pixel with RADIUS neighbours on each side along lines of length pixels. step
     * is the distance between neighbours in a line and lineStep the distance between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the line ends: with RADIUS 4, i = 0 averages 5 pixels
                // and a middle pixel averages 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[start + k * step];
                    // The unsigned shift keeps alpha in 0..255; the other channels are masked
                    // after a sign-extending shift.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                // Each channel average is truncated by integer division; the largest sum is 9
                // times 255, far from overflow.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
