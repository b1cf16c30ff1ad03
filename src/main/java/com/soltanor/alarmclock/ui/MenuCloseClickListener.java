/*
 * Sends a debounced click on its bound view to MenusActivity.onClose(); ButterKnife's base class
 * drops a repeat click that arrives before it re-enables clicks.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MenuCloseClickListener extends DebouncingOnClickListener {
  final MenusActivity$$ViewInjector injector;
  final MenusActivity target;

  MenuCloseClickListener(MenusActivity$$ViewInjector injector, MenusActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void doClick(View view) {
    target.onClose();
  }
}
