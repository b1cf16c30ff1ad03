package com.soltanor.alarmclock.ui;

import android.view.ViewTreeObserver;

class AlarmSettingsPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  final AlarmSettingsActivity activity;

  AlarmSettingsPreDrawListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onPreDraw() {
    // Removes itself first so this measuring step runs only on the first draw.
    activity.mTimePickerFrame.getViewTreeObserver().removeOnPreDrawListener(this);
    // Records the frame's full height in timePickerHeight. The animations later scale it back up to
    // that height.
    activity.timePickerHeight = activity.mTimePickerFrame.getMeasuredHeight();
    activity.mTimePickerFrame.getLayoutParams().height = 0;
    activity.mTimePickerFrame.requestLayout();
    // Pins the picker to its measured height so it keeps its full size while the frame is
    // collapsed.
    activity.mTimePicker.getLayoutParams().height = activity.mTimePicker.getMeasuredHeight();
    activity.mTimePicker.requestLayout();
    // Returning false cancels this drawing pass, so the collapsed layout is drawn instead of one
    // frame at full height.
    return false;
  }
}
