package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener that dismisses the given popup.
 */
class PopupDismissClickListener2 implements View.OnClickListener {

	final AlarmClockFragment fragment;
	final PopupWindow popup;

	PopupDismissClickListener2(AlarmClockFragment fragment,
			PopupWindow popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
