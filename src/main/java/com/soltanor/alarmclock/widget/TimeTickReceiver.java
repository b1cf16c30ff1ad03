/*
 * Broadcast receiver that resyncs the clock to the current wall-clock time on each broadcast; the
 * next-tick time syncTime returns is ignored.
 */
package com.soltanor.alarmclock.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TimeTickReceiver extends BroadcastReceiver {

	final CrawlClock clock;

	TimeTickReceiver(CrawlClock clock) {
		super();
		this.clock = clock;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		clock.syncTime(System.currentTimeMillis());
	}
}
