/*
 * Binds the wallpaper settings screen's title bar and grid to the activity's fields and attaches a
 * back listener to the title bar's left action. findRequiredView fails with the described field or
 * method when an id is missing. reset nulls only the two fields.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class WallpaperSettingActivity$$ViewInjector<T extends WallpaperSettingActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'"), R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mGridView = finder.castView(finder.findRequiredView(source, R.id.gridView, "field 'mGridView'"), R.id.gridView, "field 'mGridView'");
    // The left action has no field, so only its listener is kept; the description names
    // onBackActionClicked.
    View view = finder.findRequiredView(source, R.id.actionable_bar_left_action, "method 'onBackActionClicked'");
    view.setOnClickListener(new WallpaperSettingBackListener(this, target));
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mGridView = null;
  }
}
