package com.soltanor.alarmclock.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

/**
 * Copies the list's second attached row into a bitmap, shows it in the popup's image view, and
 * opens the popup full-screen over the activity's decor view. It records the row's on-screen top
 * and registers a pre-draw hook so the container scrolls on first draw; dismissing the popup then
 * shows the fragment's warning dialog.
 */
class PopupShowRunnable implements Runnable {

	final AlarmClockFragment fragment;
	final ImageView anchorView;
	final PopupWindow popup;
	final ViewGroup scrollContainer;

	PopupShowRunnable(
			AlarmClockFragment fragment, ImageView anchorView,
			PopupWindow popup, ViewGroup scrollContainer) {
		this.fragment = fragment;
		this.anchorView = anchorView;
		this.popup = popup;
		this.scrollContainer = scrollContainer;
	}

	@Override
	public void run() {
		if (fragment.mListView != null) {
			// Index 1 is the second child currently attached, not adapter position 1; nothing
			// happens with fewer children.
			View view = fragment.mListView.getChildAt(1);
			if (view != null) {
				view.setDrawingCacheEnabled(true);
				Bitmap bitmap = view.getDrawingCache();
				if (bitmap != null && !bitmap.isRecycled()) {
					// The copy survives the destroyDrawingCache call that follows.
					bitmap = bitmap.copy(bitmap.getConfig(), true);
				}
				view.destroyDrawingCache();
				view.setDrawingCacheEnabled(false);

				anchorView.setImageBitmap(bitmap);
				popup.setOnDismissListener(new PopupDismissListener(this));

				// This rect is handed to the scroll listener, which reuses it for the anchor's
				// bounds.
				Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				int rowTop = rect.top;
				anchorView
						.getViewTreeObserver()
						.addOnPreDrawListener(
								new PopupScrollPreDrawListener(this, rect,
										rowTop));

				Activity activity = fragment.getActivity();
				popup.showAtLocation(activity.getWindow().getDecorView(),
						Gravity.FILL, 0, 0);
			}
		}
	}
}
