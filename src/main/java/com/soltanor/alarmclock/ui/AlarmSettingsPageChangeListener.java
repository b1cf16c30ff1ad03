package com.soltanor.alarmclock.ui;

import android.support.v4.view.ViewPager;

class AlarmSettingsPageChangeListener implements ViewPager.f {
  final AlarmSettingsActivity activity;

  AlarmSettingsPageChangeListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void a(int position) {
  }

  @Override
  public void b(int state) {
  }

  /**
   * Only this callback does any work. The other two are intentionally empty.
   */
  @Override
  public void a(int position, float positionOffset, int positionOffsetPixels) {
    activity.mPointers.setPosition(position, positionOffset);
  }
}
