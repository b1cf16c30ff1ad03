/*
 * Sizes a view once its width is known, setting its height to 1.5 times its measured width; for
 * example, a width of 400 gives a height of 600.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class AspectRatioPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final WallpaperSettingActivity.WallpaperAdapter adapter;
	final View view;

	AspectRatioPreDrawListener(WallpaperSettingActivity.WallpaperAdapter adapter, View view) {
		this.adapter = adapter;
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		// Removed first so the hook runs only once; otherwise the requested layout would trigger
		// it again.
		view.getViewTreeObserver().removeOnPreDrawListener(this);
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		int width = view.getMeasuredWidth();
		layoutParams.height = (int) (width * 1.5f);
		view.requestLayout();
		// Returning false cancels this frame, so the view is drawn with its new height.
		return false;
	}
}
