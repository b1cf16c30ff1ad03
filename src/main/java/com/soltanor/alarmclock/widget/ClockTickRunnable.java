/*
 * Syncs the clock to the current wall-clock time, then posts the clock's tick runnable on its
 * handler at the time syncTime returns.
 */
package com.soltanor.alarmclock.widget;

class ClockTickRunnable implements Runnable {
	final CrawlClock clock;

	ClockTickRunnable(CrawlClock clock) {
		this.clock = clock;
	}

	@Override
	public void run() {
		long nextTick = clock.syncTime(System.currentTimeMillis());
		clock.getHandler().postAtTime(clock.tickRunnable, nextTick);
	}
}
