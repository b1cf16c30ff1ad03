/*
 * Extends the WebBrowser binding: the parent's views are bound first, then the back button is cast
 * into mBtnBack. reset clears the parent's fields before its own.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class FAQActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.FAQActivity> extends WebBrowser$$ViewInjector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);
    target.mBtnBack = finder.castView(finder.findRequiredView(source, R.id.btn_back, "field 'mBtnBack'"), R.id.btn_back, "field 'mBtnBack'");
  }

  @Override public void reset(T target) {
    super.reset(target);
    target.mBtnBack = null;
  }
}
