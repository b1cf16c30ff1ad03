/*
 * When the animation it is attached to ends (UfoView attaches it to the escape spin), notifies the
 * view's escape listener if one is set.
 */
package com.soltanor.alarmclock.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class EscapeAnimatorListener extends AnimatorListenerAdapter {
	final UfoView ufoView;

	EscapeAnimatorListener(UfoView ufoView) {
		super();
		this.ufoView = ufoView;
	}

	@Override
	public void onAnimationEnd(final Animator animation) {
		if (ufoView.escapeListener != null) {
			ufoView.escapeListener.onUfoEscape();
		}
	}
}
