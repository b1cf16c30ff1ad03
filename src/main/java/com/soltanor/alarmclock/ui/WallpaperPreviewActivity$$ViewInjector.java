/*
 * Binds the wallpaper preview screen's views to the activity's fields and attaches listeners to
 * its save and cancel buttons. inject looks up each view by resource id with findRequiredView,
 * which fails with the given description when the id is missing. reset nulls the three fields
 * again but leaves the listeners in place.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class WallpaperPreviewActivity$$ViewInjector<T extends WallpaperPreviewActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mBtnDownload' and method 'onSaveWallpaper'");
    target.mBtnDownload = finder.castView(view, R.id.btn_save, "field 'mBtnDownload'");
    // The save button serves both as a field and as a click target whose description names
    // onSaveWallpaper, so the same view gets a listener built from this injector and the target.
    view.setOnClickListener(new WallpaperSaveClickListener(this, target));
    target.mBtnUse = finder.castView(finder.findRequiredView(source, R.id.btn_use, "field 'mBtnUse'"), R.id.btn_use, "field 'mBtnUse'");
    target.mBottomBar = finder.findRequiredView(source, R.id.bottom_bar, "field 'mBottomBar'");
    // The cancel button has no field, so the view variable is reused only to attach its listener.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClose'");
    view.setOnClickListener(new WallpaperCloseClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.mBtnDownload = null;
    target.mBtnUse = null;
    target.mBottomBar = null;
  }
}
