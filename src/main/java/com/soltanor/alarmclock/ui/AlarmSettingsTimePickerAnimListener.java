/*
 * Drives the time picker reveal frame by frame from the animated value f: the alarm time fades
 * out, the set button fades in, and params.height follows f.
 */
package com.soltanor.alarmclock.ui;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class AlarmSettingsTimePickerAnimListener implements ValueAnimator.AnimatorUpdateListener {
  final AlarmSettingsActivity activity;
  final ViewGroup.LayoutParams params;

  AlarmSettingsTimePickerAnimListener(AlarmSettingsActivity activity, ViewGroup.LayoutParams params) {
    this.activity = activity;
    this.params = params;
  }

  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    // The cast needs a float-valued animator such as one from ValueAnimator.ofFloat; any other
    // value type throws ClassCastException.
    final float f = (Float) animation.getAnimatedValue();
    activity.mAlarmTime.setAlpha(1 - f);
    activity.mBtnTimeSet.setAlpha(f);
    // The height truncates toward zero. For example, with timePickerHeight = 600, f = 0.333 gives
    // 199, not 200.
    params.height = (int) (f * activity.timePickerHeight);
    // Changing the LayoutParams field alone takes effect only on a layout pass, which this
    // requests.
    activity.mTimePickerFrame.requestLayout();
  }
}
