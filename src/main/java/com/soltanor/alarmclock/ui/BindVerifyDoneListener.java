/*
 * Debounced click handler that calls onDone on the verify fragment given at construction, once for
 * each click the debounce lets through.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindVerifyDoneListener extends DebouncingOnClickListener {
  private final BindAndVerifyActivity$VerifyFragment$$ViewInjector injector;
  private final BindAndVerifyActivity.VerifyFragment fragment;

  BindVerifyDoneListener(BindAndVerifyActivity$VerifyFragment$$ViewInjector injector, BindAndVerifyActivity.VerifyFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onDone();
  }
}
