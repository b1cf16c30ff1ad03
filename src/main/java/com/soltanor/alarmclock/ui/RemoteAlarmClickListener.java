package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Handles a debounced click by calling the pop-up's remote-alarm handler with the clicked view,
 * the same handler RemoteAlarmCancelListener uses.
 */
class RemoteAlarmClickListener extends DebouncingOnClickListener {

	final AlarmClockActivity$RemoteAlarmPop$$ViewInjector injector;
	final AlarmClockActivity.RemoteAlarmPop pop;

	RemoteAlarmClickListener(
			AlarmClockActivity$RemoteAlarmPop$$ViewInjector injector,
			AlarmClockActivity.RemoteAlarmPop pop) {
		this.injector = injector;
		this.pop = pop;
	}

	@Override
	public void doClick(View v) {
		pop.handleRemoteAlarm(v);
	}
}
