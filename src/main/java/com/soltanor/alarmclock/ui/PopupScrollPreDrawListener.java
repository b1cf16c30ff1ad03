/*
 * Scrolls the popup's container on the anchor image's first draw, using the row top that was
 * captured before the popup opened.
 */
package com.soltanor.alarmclock.ui;

import android.graphics.Rect;
import android.view.ViewTreeObserver;

class PopupScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	final PopupShowRunnable owner;
	final Rect anchorRect;
	final int rowTop;

	PopupScrollPreDrawListener(PopupShowRunnable owner, Rect anchorRect,
			int rowTop) {
		this.owner = owner;
		this.anchorRect = anchorRect;
		this.rowTop = rowTop;
	}

	@Override
	public boolean onPreDraw() {
		// Unregistered first so the scroll happens only once.
		owner.anchorView.getViewTreeObserver().removeOnPreDrawListener(this);
		owner.anchorView.getGlobalVisibleRect(anchorRect);
		// For example, an anchor top of 500 and a row top of 320 give scrollTo(0, 180).
		owner.scrollContainer.scrollTo(0, (anchorRect.top - rowTop));
		return true;
	}

}
