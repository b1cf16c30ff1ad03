/*
 * Binds the three views a ContactsActivity needs into its fields, looking each one up by id in the
 * source and casting it to the field's type. A missing id makes the required lookup fail with a
 * message naming the field. reset nulls the same three fields so the views can be released.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class ContactsActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.ContactsActivity> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'"), R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mStickyListHeadersListView = finder.castView(finder.findRequiredView(source, R.id.stickyListHeadersListView, "field 'mStickyListHeadersListView'"), R.id.stickyListHeadersListView, "field 'mStickyListHeadersListView'");
    target.mQuickNavigationBar = finder.castView(finder.findRequiredView(source, R.id.quickNavigationBar, "field 'mQuickNavigationBar'"), R.id.quickNavigationBar, "field 'mQuickNavigationBar'");
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mStickyListHeadersListView = null;
    target.mQuickNavigationBar = null;
  }
}
