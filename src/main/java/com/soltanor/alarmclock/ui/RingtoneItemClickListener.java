/*
 * Passes each list item click unchanged, with its parent, view, position and row id, to
 * RingtoneActivity.onItemClick, so all selection logic stays in that activity.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.AdapterView;

class RingtoneItemClickListener implements AdapterView.OnItemClickListener {
  final RingtoneActivity$$ViewInjector injector;
  final RingtoneActivity target;

  RingtoneItemClickListener(RingtoneActivity$$ViewInjector injector, RingtoneActivity target) {
    this.injector = injector;
    this.target = target;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    target.onItemClick(parent, view, position, id);
  }
}
