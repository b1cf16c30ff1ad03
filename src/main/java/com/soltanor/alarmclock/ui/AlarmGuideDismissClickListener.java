/*
 * A click calls dismiss on the PopupWindow given at construction, and nothing else.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Click listener that dismisses the given popup.
 */
class AlarmGuideDismissClickListener implements View.OnClickListener {

	final AlarmClockFragment fragment;
	final PopupWindow popup;

	AlarmGuideDismissClickListener(AlarmClockFragment fragment,
			PopupWindow popup) {
		this.fragment = fragment;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
