/*
 * Serves a fixed array of prebuilt splash page views to the ViewPager; the page count is the array
 * length.
 */
package com.soltanor.alarmclock.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

class SplashPagerAdapter extends PagerAdapter {
  final SplashActivity target;
  final SplashActivity.ViewHolder[] holders;

  SplashPagerAdapter(SplashActivity target, SplashActivity.ViewHolder[] holders) {
    this.target = target;
    this.holders = holders;
  }

  @Override public int getCount() {
    return holders.length;
  }

  @Override public boolean isViewFromObject(View view, Object object) {
    // instantiateItem returns the root view itself as the page key, so comparing identity is
    // enough to match a view to its page.
    return view == object;
  }

  @Override public Object instantiateItem(ViewGroup container, int position) {
    container.addView(holders[position].rootView);
    return holders[position].rootView;
  }

  @Override public void destroyItem(ViewGroup container, int position, Object object) {
    // The view is removed by position from the holders array; the object argument is not used.
    container.removeView(holders[position].rootView);
  }
}
