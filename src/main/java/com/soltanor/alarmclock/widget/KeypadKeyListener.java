package com.soltanor.alarmclock.widget;

import android.view.View;

/**
 * Reports a click with this key's fixed index. Ignored while the keypad has no listener.
 */
class KeypadKeyListener implements View.OnClickListener {
	final ChaoticNumericKeypad keypad;
	final int keyIndex;

	KeypadKeyListener(ChaoticNumericKeypad keypad, int keyIndex) {
		super();
		this.keypad = keypad;
		this.keyIndex = keyIndex;
	}

	@Override
	public void onClick(View v) {
		if (keypad.keyListener != null) {
			keypad.keyListener.onDigit(keypad, keyIndex);
		}
	}
}
