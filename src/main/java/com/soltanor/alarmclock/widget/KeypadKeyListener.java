package com.soltanor.alarmclock.widget;

import android.view.View;

/**
 * Reports a click with this key's fixed digit. Ignored while the keypad has no listener.
 */
class KeypadKeyListener implements View.OnClickListener {
	final ChaoticNumericKeypad keypad;
	final int digit;

	KeypadKeyListener(ChaoticNumericKeypad keypad, int digit) {
		super();
		this.keypad = keypad;
		this.digit = digit;
	}

	@Override
	public void onClick(View v) {
		if (keypad.digitClickListener != null) {
			keypad.digitClickListener.onDigit(keypad, digit);
		}
	}
}
