/*
 * Binds RingtoneActivity's title bar and list view from a layout source onto the activity's
 * fields, hooks a RingtoneItemClickListener onto the list, and clears both fields again in reset.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.soltanor.alarmclock.R;

public class RingtoneActivity$$ViewInjector<T extends com.soltanor.alarmclock.ui.RingtoneActivity> implements Injector<T> {
  /**
   * findRequiredView fails when an id is absent from source, using the quoted text to name the
   * field in the error; the list view must be an AdapterView for the listener cast.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionableTitleBar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.actionableTitleBar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView' and method 'onItemClick'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new RingtoneItemClickListener(this, target));
  }

  @Override public void reset(T target) {
    target.mTitleBar = null;
    target.mListView = null;
  }
}
