/*
 * Sends a debounced click on its bound view to MenusActivity.onMessageButtonClick(); ButterKnife's
 * base class drops a repeat click that arrives before it re-enables clicks.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuMessageClickListener extends DebouncingOnClickListener {
  final MenusActivity$$ViewInjector injector;
  final MenusActivity target;

  MenuMessageClickListener(MenusActivity$$ViewInjector injector, MenusActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.onMessageButtonClick();
  }
}
