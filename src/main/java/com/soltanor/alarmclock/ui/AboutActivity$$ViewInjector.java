/*
 * Binds AboutActivity's title bar, scroll view and version text by id. inject looks up each view
 * as required, casts it to the field's type and stores it on the target. reset clears the same
 * three fields.
 */
package com.soltanor.alarmclock.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.widget.ActionableTitleBar;
import com.soltanor.alarmclock.widget.ScrollView;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'"), R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mScrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.mAppVersion = finder.castView(finder.findRequiredView(source, R.id.app_version, "field 'mAppVersion'"), R.id.app_version, "field 'mAppVersion'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mScrollView = null;
    target.mAppVersion = null;
  }
}
