package com.soltanor.alarmclock.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.alarms.AlarmStateManager;
import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

/**
 * Saves an edited alarm off the main thread and reschedules it: existing instances are deleted,
 * the row is updated, and a new instance is scheduled only if the alarm is enabled. The new
 * instance, or null for a disabled alarm, goes to onAlarmUpdated, which does nothing here.
 */
class UpdateAlarmTask extends AsyncTask<Void, Void, AlarmInstance> {
	final AlarmClockFragment fragment;
	final Context context;
	final Alarm alarm;

	UpdateAlarmTask(AlarmClockFragment fragment, Context context,
			Alarm alarm) {
		this.fragment = fragment;
		this.context = context;
		this.alarm = alarm;
	}

	@Override
	protected AlarmInstance doInBackground(Void... voids) {
		return updateAlarm(voids);
	}

	@Override
	protected void onPostExecute(AlarmInstance alarmInstance) {
		onAlarmUpdated(alarmInstance);
	}

	protected AlarmInstance updateAlarm(Void... voids) {
		// Unlike DeleteAlarmTask, context and alarm are not null-checked here, so both must be
		// set.
		ContentResolver contentResolver = context.getContentResolver();
		// Clearing first means a disabled alarm ends with no instances and an enabled one has only
		// the freshly scheduled instance.
		AlarmStateManager.deleteAllInstances(context, alarm.id);
		Alarm.updateAlarm(contentResolver, alarm);
		AlarmInstance instance = null;
		if (alarm.enabled) {
			instance = AlarmClockFragment.scheduleAlarm(context,
					alarm);
		}
		return instance;
	}

	protected void onAlarmUpdated(AlarmInstance alarmInstance) {
		// Do nothing
	}
}
