/*
 * Click listener that turns each click into a call to the held activity's onBackPressed, the same
 * handling the system back key triggers.
 */
package com.soltanor.alarmclock.widget;

import android.app.Activity;
import android.view.View;

class BackPressListener implements View.OnClickListener {
	final ActionableTitleBar titleBar;
	final Activity activity;

	BackPressListener(ActionableTitleBar titleBar, Activity activity) {
		super();
		this.titleBar = titleBar;
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		activity.onBackPressed();
	}
}
