/*
 * Moves the PointerView indicator along with the splash pager while it is being dragged. Page
 * selection and scroll-state changes are left empty.
 */
package com.soltanor.alarmclock.ui;

import android.support.v4.view.ViewPager;

import cn.velmerex.pointerview.PointerView;

class PagePointerChangeListener implements ViewPager.OnPageChangeListener {
  final SplashActivity target;
  final PointerView pointerView;

  PagePointerChangeListener(SplashActivity target, PointerView pointerView) {
    this.target = target;
    this.pointerView = pointerView;
  }

  @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    // Halfway between page 1 and page 2 gives position 1 and offset 0.5, so the indicator slides
    // smoothly and does not jump.
    pointerView.setPosition(position, positionOffset);
  }

  @Override public void onPageSelected(int position) {
  }

  @Override public void onPageScrollStateChanged(int state) {
  }
}
