/*
 * Receives the result of a wallpaper load started by AppWallpaperManager. Each callback acts only
 * while its URI still equals manager.currentUrl, so results of loads replaced by a newer one are
 * ignored. A failure falls back to the default wallpaper, and a success applies the bitmap.
 */
package com.soltanor.alarmclock.data;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class WallpaperLoadListener implements ImageLoadingListener
{
    final AppWallpaperManager manager;
    final String url;

    WallpaperLoadListener(AppWallpaperManager manager, String url) {
        this.manager = manager;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if (imageUri != null && imageUri.equals(manager.currentUrl)) {
            // load the default image.
            manager.loadDefaultWallpaper(this);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (imageUri.equals(manager.currentUrl)) {
            // A null bitmap for a non-asset URL falls back to the default; for an asset URL the
            // null is applied, which clears the wallpaper.
            if (loadedImage == null && !AppWallpaperManager.isAssetUri(url)) {
                // load the default image.
                manager.loadDefaultWallpaper(this);
            } else
                manager.applyBitmap(loadedImage);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        // Clearing currentUrl lets the next activity start begin a new load.
        if (imageUri != null && imageUri.equals(manager.currentUrl))
            manager.currentUrl = null;
    }
}
