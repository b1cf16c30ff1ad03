/*
 * Dismisses the popup window it was built with on each click and does nothing else to
 * NewAlarmActivity.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements android.view.View.OnClickListener {
  final NewAlarmActivity target;
  final PopupWindow popupWindow;

  PopupDismissClickListener(NewAlarmActivity target, PopupWindow window) {
    this.target = target;
    popupWindow = window;
  }

  @Override public void onClick(View view) {
    popupWindow.dismiss();
  }
}
