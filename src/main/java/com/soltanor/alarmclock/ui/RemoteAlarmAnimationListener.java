package com.soltanor.alarmclock.ui;

import android.view.animation.Animation;

import com.soltanor.alarmclock.animation.AnimationListenerAdapter;

/**
 * When the pop-up's animation ends, posts a RemoteAlarmAnimationEndRunnable to its content view,
 * so the follow-up runs on a later main-thread loop turn.
 */
class RemoteAlarmAnimationListener extends AnimationListenerAdapter {

	final AlarmClockActivity.RemoteAlarmPop pop;

	RemoteAlarmAnimationListener(AlarmClockActivity.RemoteAlarmPop pop) {
		this.pop = pop;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		pop.contentView.post(new RemoteAlarmAnimationEndRunnable(this));
	}
}
