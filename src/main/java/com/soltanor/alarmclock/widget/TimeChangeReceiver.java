/*
 * Belongs to one TextClock and works on its package-level members: it reads timeZone and calls
 * updateCalendar and updateText on every broadcast it gets.
 */
package com.soltanor.alarmclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the clock text on time broadcasts. A zone change rebuilds the calendar first, unless
 * the clock has a fixed zone of its own.
 */
class TimeChangeReceiver extends BroadcastReceiver {

	final TextClock clock;

	TimeChangeReceiver(TextClock clock) {
		super();
		this.clock = clock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (clock.timeZone == null && Intent.ACTION_TIMEZONE_CHANGED.equals(intent.getAction())) {
			// The extra carries the ID of the new time zone.
			clock.updateCalendar(intent.getStringExtra("time-zone"));
		}
		clock.updateText();
	}
}
