/*
 * Starts the UFO's backward animation; animateForward posts it with a delay, so a pause in calls
 * sends the UFO back.
 */
package com.soltanor.alarmclock.widget;

class ReverseAnimationRunnable implements Runnable {
	final UfoView ufoView;

	ReverseAnimationRunnable(UfoView ufoView) {
		super();
		this.ufoView = ufoView;
	}

	@Override
	public void run() {
		ufoView.animateBackward();
	}
}
