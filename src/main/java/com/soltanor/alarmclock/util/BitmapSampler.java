/*
 * Decodes a drawable resource below its full size: a bounds-only decode reads the dimensions, a
 * power-of-two sample size is chosen from them, and a second decode with the same options makes
 * the pixels.
 */
package com.soltanor.alarmclock.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapSampler {

    /**
     * Decodes the image at the largest power-of-two reduction that still keeps it at least
     * reqWidth by reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight,
            Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap, but it fills outWidth and outHeight without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        int sampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Testing half sizes keeps the result at or above the request. For 4000x3000 and 500x500,
        // sizes 2 and 4 pass; at 4 the test sees 500x375 and fails, so 4 decodes 1000x750.
        while (halfWidth / sampleSize >= reqWidth && halfHeight / sampleSize >= reqHeight) {
            sampleSize *= 2;
        }

        // This must be reset, or the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
