/*
 * Fades the title background in as the list scrolls. While the first row is visible, its top
 * offset sets the alpha, and once that row scrolls away the background stays fully opaque.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.AbsListView;

import com.soltanor.alarmclock.drawable.GradientBackground;

class ActionBarAlphaScrollListener implements AbsListView.OnScrollListener {

	final WallpaperSettingActivity activity;
	final float headerHeight;
	final GradientBackground titleBackground;

	ActionBarAlphaScrollListener(WallpaperSettingActivity activity,
			float headerHeight, GradientBackground titleBackground) {
		this.activity = activity;
		this.headerHeight = headerHeight;
		this.titleBackground = titleBackground;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int alpha = 255;
		if (firstVisibleItem == 0) {
			View first = view.getChildAt(0);
			// No child is attached yet, so the alpha is left unchanged.
			if (first == null) {
				return;
			}

			int itemTop = first.getTop();
			if (itemTop < headerHeight) {
				// Partial overlap is scaled by 1.5 so the fade finishes early. For example, with
				// headerHeight 200 and itemTop 100, 255*100/200*1.5 gives 191; with itemTop -50 it
				// gives 478, which is capped to 255.
				alpha = (int) (255f * (headerHeight - itemTop) / headerHeight * 1.5f);
				if (alpha > 255) {
					alpha = 255;
				}
			} else {
				alpha = 0;
			}
		}
		// The setter is called only when the value actually differs.
		if (alpha != titleBackground.getAlpha()) {
			titleBackground.setAlpha(alpha);
		}
	}
}
