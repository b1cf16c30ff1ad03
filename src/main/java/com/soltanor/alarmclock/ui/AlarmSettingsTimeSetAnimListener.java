/*
 * Per-frame update that cross-fades the alarm time (alpha 1 - f) against the set button (alpha f)
 * and scales params.height by f toward timePickerHeight.
 */
package com.soltanor.alarmclock.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class AlarmSettingsTimeSetAnimListener implements ValueAnimator.AnimatorUpdateListener {
  final AlarmSettingsActivity activity;
  final ViewGroup.LayoutParams params;

  AlarmSettingsTimeSetAnimListener(AlarmSettingsActivity activity, ViewGroup.LayoutParams params) {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // At f = 0 the alarm time is opaque and the button invisible; at f = 1 the reverse holds.
    final float f = (Float) animation.getAnimatedValue();
    activity.mAlarmTime.setAlpha(1 - f);
    activity.mBtnTimeSet.setAlpha(f);
    // The height truncates toward zero. For example, with timePickerHeight = 600, f = 0.5 gives
    // 300.
    params.height = (int) (f * activity.timePickerHeight);
    // A new height in the LayoutParams only shows after a layout pass, which this requests.
    activity.mTimePickerFrame.requestLayout();
  }
}
