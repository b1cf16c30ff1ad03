/*
 * Fills a ContactViewHolder's four fields from one inflated contact row. The check box, name and
 * phone number views are cast to their field types, while bind is kept as a plain View because it
 * is only shown or hidden. reset nulls all four fields, undoing inject.
 */
package com.soltanor.alarmclock.ui;

import butterknife.ButterKnife;

import com.soltanor.alarmclock.R;

public class ContactsActivity$ContactViewHolder$$ViewInjector<T extends com.soltanor.alarmclock.ui.ContactsActivity.ContactViewHolder> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.checkBox = finder.castView(finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'"), R.id.checkbox, "field 'checkBox'");
    target.name = finder.castView(finder.findRequiredView(source, R.id.name, "field 'name'"), R.id.name, "field 'name'");
    target.phoneNumber = finder.castView(finder.findRequiredView(source, R.id.phone_number, "field 'phoneNumber'"), R.id.phone_number, "field 'phoneNumber'");
    target.bind = finder.findRequiredView(source, R.id.bind, "field 'bind'");
  }

  @Override public void reset(T target) {
    target.checkBox = null;
    target.name = null;
    target.phoneNumber = null;
    target.bind = null;
  }
}
