/*
 * Keeps mPointers in step with the settings ViewPager by passing each scroll position on; the
 * selection and state callbacks do nothing.
 */
package com.soltanor.alarmclock.ui;

import android.support.v4.view.ViewPager;

class AlarmSettingsPageChangeListener implements ViewPager.OnPageChangeListener {
  final AlarmSettingsActivity activity;

  AlarmSettingsPageChangeListener(AlarmSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // The offset runs from 0 to 1 toward the next page, so position 1 with offset 0.25 is a
    // quarter past page 1.
    activity.mPointers.setPosition(position, positionOffset);
  }
}
