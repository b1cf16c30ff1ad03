/*
 * Makes one task type the alarm's task: a click stores its id in the alarm and updates the use
 * buttons across all of the adapter's view holders.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import com.soltanor.alarmclock.ui.task.AlarmTask.TaskType;

class AlarmSettingsTaskSelectClickListener implements View.OnClickListener {
  final AlarmSettingsActivity.TaskPagerAdapter adapter;
  final TaskType taskItem;
  final int index;

  AlarmSettingsTaskSelectClickListener(AlarmSettingsActivity.TaskPagerAdapter adapter, TaskType taskItem, int index) {
    this.adapter = adapter;
    this.taskItem = taskItem;
    this.index = index;
  }

  @Override
  public void onClick(View v) {
    adapter.activity.alarm.taskId = taskItem.id;
    AlarmSettingsActivity.TaskViewHolder[] holders = adapter.holders;
    for (int i = 0, N = holders.length; i < N; i++) {
      // Only the button at index ends up selected; an index outside the holders array leaves none
      // selected.
      holders[i].btnUse.setSelected(i == index);
    }
  }
}
