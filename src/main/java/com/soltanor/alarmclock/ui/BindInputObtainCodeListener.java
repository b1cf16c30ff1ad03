/*
 * Debounced click handler that calls obtainVerificationCode on the input fragment given at
 * construction, once for each click the debounce lets through.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BindInputObtainCodeListener extends DebouncingOnClickListener {
  private final BindAndVerifyActivity$InputFragment$$ViewInjector injector;
  private final BindAndVerifyActivity.InputFragment fragment;

  BindInputObtainCodeListener(BindAndVerifyActivity$InputFragment$$ViewInjector injector, BindAndVerifyActivity.InputFragment fragment) {
    this.injector = injector;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.obtainVerificationCode();
  }
}
