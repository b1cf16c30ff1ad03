package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a debounced click on the back action by passing it to the wallpaper setting screen.
 */
class WallpaperSettingBackListener extends DebouncingOnClickListener {

	final WallpaperSettingActivity$$ViewInjector injector;
	final WallpaperSettingActivity activity;

	WallpaperSettingBackListener(WallpaperSettingActivity$$ViewInjector injector,
			WallpaperSettingActivity activity) {
		this.injector = injector;
		this.activity = activity;
	}

	@Override
	public void doClick(View v) {
		activity.onBackActionClicked();
	}
}
