/*
 * Reacts only to a completed image load by posting the bitmap to the preview activity's UI thread
 * through WallpaperBitmapRunnable. The started, failed and cancelled callbacks are empty, so a
 * failed load leaves the preview unchanged.
 */
package com.soltanor.alarmclock.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.Reference;

class WallpaperImageLoadListener implements ImageLoadingListener {
  final WallpaperPreviewActivity target;
  final Reference<WallpaperPreviewActivity> activityRef;

  WallpaperImageLoadListener(WallpaperPreviewActivity target, Reference<WallpaperPreviewActivity> activityRef) {
    this.target = target;
    this.activityRef = activityRef;
  }

  @Override public void onLoadingStarted(String imageUri, View view) {
  }

  @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
  }

  @Override public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
    // The activity is read through the Reference at callback time; if it has been cleared, the
    // bitmap is dropped.
    WallpaperPreviewActivity activity = activityRef.get();
    if (activity != null) {
      activity.runOnUiThread(new WallpaperBitmapRunnable(this, activity, bitmap));
    }
  }

  @Override public void onLoadingCancelled(String imageUri, View view) {
  }
}
