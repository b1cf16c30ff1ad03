/*
 * Binds the title bar, the two hint texts, the phone number text and the bind button of the bind
 * screen by id, and gives the bind button a click listener built from this injector and the
 * target. Each lookup is required, so a layout missing one of these ids fails injection.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class BindActivity$$ViewInjector<T extends BindActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.actionableTitleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.hint_need_bind, "field 'mHintNeedBind'");
    target.mHintNeedBind = finder.castView(view, R.id.hint_need_bind, "field 'mHintNeedBind'");
    view = finder.findRequiredView(source, R.id.hint_link, "field 'mHintLink'");
    target.mHintLink = finder.castView(view, R.id.hint_link, "field 'mHintLink'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'mPhoneNum'");
    target.mPhoneNum = finder.castView(view, R.id.phone_num, "field 'mPhoneNum'");
    // The bind button is stored as a field and also gets its listener from this single lookup.
    view = finder.findRequiredView(source, R.id.bind, "field 'mBtnBind' and method 'goBind'");
    target.mBtnBind = finder.castView(view, R.id.bind, "field 'mBtnBind'");
    view.setOnClickListener(
      new BindActivityGoBindListener(this, target)
    );
  }

  /**
   * Nulls all five bound fields; the button's click listener stays on the view.
   */
  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mHintNeedBind = null;
    target.mHintLink = null;
    target.mPhoneNum = null;
    target.mBtnBind = null;
  }
}
