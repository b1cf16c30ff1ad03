/*
 * Sends a debounced click on its bound view to WallpaperPreviewActivity.onSaveWallpaper();
 * ButterKnife's base class drops a repeat click that arrives before it re-enables clicks.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WallpaperSaveClickListener extends DebouncingOnClickListener {
  final WallpaperPreviewActivity$$ViewInjector injector;
  final WallpaperPreviewActivity target;

  WallpaperSaveClickListener(WallpaperPreviewActivity$$ViewInjector injector,
      WallpaperPreviewActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.onSaveWallpaper();
  }
}
