/*
 * Runs on the UI thread, posted by WallpaperImageLoadListener, and hands the loaded bitmap to the
 * preview activity's showPreview.
 */
package com.soltanor.alarmclock.ui;

import android.graphics.Bitmap;

class WallpaperBitmapRunnable implements Runnable {
  final WallpaperImageLoadListener listener;
  final WallpaperPreviewActivity activity;
  final Bitmap bitmap;

  WallpaperBitmapRunnable(WallpaperImageLoadListener listener, WallpaperPreviewActivity activity, Bitmap bitmap) {
    this.listener = listener;
    this.activity = activity;
    this.bitmap = bitmap;
  }

  @Override public void run() {
    activity.showPreview(bitmap);
  }
}
