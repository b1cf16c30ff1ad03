/*
 * Binds a section header's English title, Chinese title, number and icon views to a HeaderHolder
 * by resource id. findRequiredView fails with the given description when any of the four is
 * missing, and castView checks the view against the field's type. reset nulls the same four
 * fields. WallpaperSettingActivity.HeaderHolder calls ButterKnife.inject once per inflated header,
 * which reaches this injector.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class WallpaperSettingActivity$HeaderHolder$$ViewInjector<T extends WallpaperSettingActivity.HeaderHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.wallpaperHeaderTitleEn = finder.castView(finder.findRequiredView(source, R.id.wallpaper_header_title_en, "field 'wallpaperHeaderTitleEn'"), R.id.wallpaper_header_title_en, "field 'wallpaperHeaderTitleEn'");
    target.wallpaperHeaderTitleZh = finder.castView(finder.findRequiredView(source, R.id.wallpaper_header_title_zh, "field 'wallpaperHeaderTitleZh'"), R.id.wallpaper_header_title_zh, "field 'wallpaperHeaderTitleZh'");
    target.wallpaperHeaderTitleNum = finder.castView(finder.findRequiredView(source, R.id.wallpaper_header_title_num, "field 'wallpaperHeaderTitleNum'"), R.id.wallpaper_header_title_num, "field 'wallpaperHeaderTitleNum'");
    target.wallpaperHeaderTitleIcon = finder.castView(finder.findRequiredView(source, R.id.wallpaper_header_title_icon, "field 'wallpaperHeaderTitleIcon'"), R.id.wallpaper_header_title_icon, "field 'wallpaperHeaderTitleIcon'");
  }

  /**
   * Only the holder's references are cleared; the header views themselves keep their text and
   * image.
   */
  @Override public void reset(T target) {
    target.wallpaperHeaderTitleEn = null;
    target.wallpaperHeaderTitleZh = null;
    target.wallpaperHeaderTitleNum = null;
    target.wallpaperHeaderTitleIcon = null;
  }
}
