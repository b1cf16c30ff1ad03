package com.soltanor.alarmclock.ui;

import com.soltanor.alarmclock.data.MessagesManager;
import com.soltanor.alarmclock.data.RemoteAlarmManager;
import com.soltanor.alarmclock.util.Logger;
import com.umeng.message.IUmengRegisterCallback;

/**
 * When Umeng push registration succeeds, logs the device token and starts a remote-alarm update
 * check and a message fetch through their singletons.
 */
class UmengRegisterCallback implements IUmengRegisterCallback {

	final AlarmClockActivity activity;

	UmengRegisterCallback(AlarmClockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegistered(String token) {
		Logger.info("On umeng registered:%s", new Object[] { token });

		// Both calls run on every successful registration callback.
		RemoteAlarmManager
				.getInstance().checkUpdate();
		MessagesManager.getInstance().fetchMessages();
	}
}
