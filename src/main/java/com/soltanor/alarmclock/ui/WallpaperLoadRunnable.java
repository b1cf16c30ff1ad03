/*
 * When run, asks WallpaperPreviewActivity to load its wallpaper.
 */
package com.soltanor.alarmclock.ui;

class WallpaperLoadRunnable implements Runnable {
  final WallpaperPreviewActivity target;

  WallpaperLoadRunnable(WallpaperPreviewActivity target) {
    this.target = target;
  }

  @Override public void run() {
    target.loadWallpaper();
  }
}
