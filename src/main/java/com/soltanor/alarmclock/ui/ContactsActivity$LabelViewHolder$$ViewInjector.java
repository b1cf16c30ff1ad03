/*
 * Looks up the label view in a section-header row and stores it in LabelViewHolder.label. A row
 * without that id fails the lookup, and reset clears the field again.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class ContactsActivity$LabelViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.ContactsActivity.LabelViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.label = finder.castView(finder.findRequiredView(source, R.id.label, "field 'label'"), R.id.label, "field 'label'");
  }

  @Override public void reset(T target) {
    target.label = null;
  }
}
