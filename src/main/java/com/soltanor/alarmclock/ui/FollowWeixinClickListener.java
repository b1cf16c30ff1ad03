/*
 * Sends a debounced click on its bound view to SettingsActivity.followWeixin(); ButterKnife's base
 * class drops a repeat click that arrives before it re-enables clicks.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FollowWeixinClickListener extends DebouncingOnClickListener {
  final SettingsActivity$$ViewInjector injector;
  final SettingsActivity target;

  FollowWeixinClickListener(SettingsActivity$$ViewInjector injector, SettingsActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.followWeixin();
  }
}
