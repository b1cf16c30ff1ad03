/*
 * Binds a wallpaper tile's thumbnail, in-use label and cover frame to a ViewHolder by resource id.
 * findRequiredView fails with the given description when any id is missing. reset nulls all three
 * fields.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class WallpaperSettingActivity$ViewHolder$$ViewInjector<T extends WallpaperSettingActivity.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.thumb = finder.castView(finder.findRequiredView(source, R.id.thumb, "field 'thumb'"), R.id.thumb, "field 'thumb'");
    target.using = finder.castView(finder.findRequiredView(source, R.id.using, "field 'using'"), R.id.using, "field 'using'");
    target.cover = finder.castView(finder.findRequiredView(source, R.id.cover, "field 'cover'"), R.id.cover, "field 'cover'");
  }

  @Override public void reset(T target) {
    target.thumb = null;
    target.using = null;
    target.cover = null;
  }
}
