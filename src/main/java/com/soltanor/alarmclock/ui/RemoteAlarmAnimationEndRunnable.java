/*
 * Posted when the dismiss animation ends, it calls dismissNow on the popup held by the given
 * RemoteAlarmAnimationListener.
 */
package com.soltanor.alarmclock.ui;

/**
 * Closes the remote alarm popup once its dismiss animation has ended.
 */
class RemoteAlarmAnimationEndRunnable implements Runnable {

	final RemoteAlarmAnimationListener listener;

	RemoteAlarmAnimationEndRunnable(RemoteAlarmAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.pop.dismissNow();
	}
}
