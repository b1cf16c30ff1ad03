/*
 * Stores a new alarm on a background thread and, when it is enabled, schedules it there too. The
 * scheduled instance, or null, then reaches onAlarmAdded on the main thread. Subclasses override
 * onAlarmAdded to react; the base does nothing.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.os.AsyncTask;

import com.soltanor.alarmclock.provider.Alarm;
import com.soltanor.alarmclock.provider.AlarmInstance;

class AddAlarmTask extends AsyncTask<Void, Void, AlarmInstance> {

	final AlarmClockFragment fragment;
	final Context context;
	final Alarm alarm;

	AddAlarmTask(AlarmClockFragment fragment, Context context,
			Alarm alarm) {
		this.fragment = fragment;
		this.context = context;
		this.alarm = alarm;
	}

	@Override
	protected AlarmInstance doInBackground(Void... params) {
		// Runs off the main thread, so the database insert and the scheduling do not block the UI.
		return addAlarm(params);
	}

	@Override
	protected void onPostExecute(AlarmInstance alarmInstance) {
		// AsyncTask calls this on the main thread with the result of doInBackground, which may be
		// null.
		onAlarmAdded(alarmInstance);
	}

	/**
	 * Inserts the alarm and schedules it only when enabled. Returns null if it is disabled or if
	 * context or alarm is null.
	 */
	protected AlarmInstance addAlarm(Void... params) {
		if (context == null || alarm == null) {
			return null;
		}
		// Scheduling uses the Alarm returned by addAlarm, not the one passed to the constructor.
		Alarm newAlarm = Alarm.addAlarm(context.getContentResolver(), alarm);
		if (newAlarm.enabled) {
			// The instance from AlarmClockFragment.scheduleAlarm is what reaches onAlarmAdded.
			return AlarmClockFragment.scheduleAlarm(context, newAlarm);
		}
		return null;
	}

	/**
	 * Hook for subclasses. The instance is null when nothing was scheduled.
	 */
	protected void onAlarmAdded(AlarmInstance alarmInstance) {
		// Do nothing
	}
}
