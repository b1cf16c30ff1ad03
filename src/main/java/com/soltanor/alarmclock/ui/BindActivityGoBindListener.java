/*
 * Debounced click handler that calls goBind on the BindActivity given at construction, once for
 * each click that passes the debounce.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindActivityGoBindListener extends DebouncingOnClickListener {
  private final BindActivity$$ViewInjector injector;
  private final BindActivity activity;

  BindActivityGoBindListener(BindActivity$$ViewInjector injector, BindActivity activity) {
    this.injector = injector;
    this.activity = activity;
  }

  @Override public void doClick(View view) {
    activity.goBind();
  }
}
