/*
 * Shows a fired alarm over the lock screen and hosts its unlock task. onCreate resolves the
 * AlarmInstance from the id in the intent's data URI. If the instance is missing, is not in
 * FIRED_STATE, or has no task, it calls AlarmDismisser.dismiss and finishes. Otherwise it sets
 * window flags, registers with EventBus and adds the task fragment. The task reports back through
 * Callbacks, and an ALARM_DONE event for the same instance also closes the screen.
 */
package com.soltanor.alarmclock.ui;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.soltanor.alarmclock.alarms.AlarmDismisser;
import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.provider.AlarmInstance;
import com.soltanor.alarmclock.ui.task.AlarmTask;
import com.soltanor.alarmclock.ui.task.AlarmTask.Callbacks;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

/**
 * 闹钟提示Activity，覆盖所有的应用。显示Alarm的任务。
 */
public class AlarmActivity extends AlarmBaseActivity implements Callbacks {
	private static final String TAG = AlarmActivity.class.getSimpleName();

	private AlarmInstance alarmInstance;
	private boolean dismissed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

		Logger.debug(TAG, "Pre-displaying alarm for intent: %s", getIntent());

		long instanceId = AlarmInstance.getId(getIntent().getData());
		alarmInstance = AlarmInstance.getInstance(getContentResolver(), instanceId);
		if (alarmInstance == null) {
			Logger.error(TAG, "Error displaying alarm for intent: %s", getIntent());
			AlarmDismisser.dismiss(this);
			finish();
		} else if (alarmInstance.alarmState != AlarmInstance.FIRED_STATE) {
			Logger.info(TAG, "Skip displaying alarm for instance: %s", alarmInstance);
			AlarmDismisser.dismiss(this);
			finish();
		} else {
			Logger.info(TAG, "Displaying alarm for instance: %s", alarmInstance);
			Window window = getWindow();
			// These flags let the window appear above the keyguard, turn the screen on and keep it
			// on while it is shown.
			window.addFlags(
					  WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
					  WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
					  WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
					  WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
					  WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			// Registration happens only on this path, so onAlarmDone never runs while
			// alarmInstance is null.
			EventBus.getDefault().register(this);
			// Only on a fresh start. After recreation the fragment manager restores the task
			// fragment already added, and adding it again would stack a second copy.
			if (savedInstanceState == null) {
				AlarmTask alarmTask = AlarmTask.createTask(alarmInstance.unlocker);
				if (alarmTask != null) {
					getFragmentManager()
					.beginTransaction()
					.add(android.R.id.content, alarmTask)
					.commit();
				} else {
					// createTask returned null for this unlocker, so there is no task to run and
					// the alarm is dismissed right away.
					AlarmDismisser.dismiss(this);
					finish();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subcriber(tag = "ALARM_DONE")
	private void onAlarmDone(Long instanceId) {
		// Ignored after onComplete has run here, for a null id, and for another instance's id.
		if (!dismissed && instanceId != null && instanceId.equals(alarmInstance.id)) onClose();
	}

	@Override
	public void onBackPressed() {
		// Don't allow back to dismiss.
	}

	/**
	 * Only records the dismissal in the alarm state. The screen stays open until onClose or a
	 * matching ALARM_DONE event finishes it.
	 */
	@Override
	public void onComplete() {
		dismissed = true;
		AlarmStateManager.setDismissState(getApplicationContext(), alarmInstance);
	}

	@Override
	public void onClose() {
		finish();
	}
}
