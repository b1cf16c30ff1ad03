/*
 * Fills a RingtoneActivity.ViewHolder with the check icon, name, expand icon and description views
 * of one list row, and nulls those four fields in reset.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.soltanor.alarmclock.R;

public class RingtoneActivity$ViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.RingtoneActivity.ViewHolder> implements Injector<T> {
  /**
   * source is the row view given to the holder's constructor; each lookup fails with the quoted
   * field name if the row layout lacks that id, so a row missing any of the four ids cannot be
   * bound.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.check, "field 'check'");
    target.check = finder.castView(view, R.id.check, "field 'check'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.expand, "field 'expand'");
    target.expand = finder.castView(view, R.id.expand, "field 'expand'");
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
  }

  @Override public void reset(T target) {
    target.check = null;
    target.name = null;
    target.expand = null;
    target.description = null;
  }
}
