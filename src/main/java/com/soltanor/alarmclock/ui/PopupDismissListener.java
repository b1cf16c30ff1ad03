/*
 * When the popup opened by PopupShowRunnable is dismissed, asks that runnable's fragment to show
 * its warning dialog.
 */
package com.soltanor.alarmclock.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

	final PopupShowRunnable owner;

	PopupDismissListener(PopupShowRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		owner.fragment.showWarningDialog();
	}
}
