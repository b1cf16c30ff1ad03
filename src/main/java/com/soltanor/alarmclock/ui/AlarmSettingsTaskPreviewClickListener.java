/*
 * Opens a preview of one task type when its view is clicked, passing the task's id and the
 * ringtone set on the alarm, read at click time rather than at construction.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import com.soltanor.alarmclock.ui.task.AlarmTask.TaskType;

class AlarmSettingsTaskPreviewClickListener implements View.OnClickListener {
  final AlarmSettingsActivity.TaskPagerAdapter adapter;
  final TaskType taskItem;

  AlarmSettingsTaskPreviewClickListener(AlarmSettingsActivity.TaskPagerAdapter adapter, TaskType taskItem) {
    this.adapter = adapter;
    this.taskItem = taskItem;
  }

  @Override
  public void onClick(View v) {
    AlarmTaskPreviewActivity.start(v.getContext(), taskItem.id, adapter.activity.alarm.ringtone);
  }
}
