/*
 * Dismisses the popup first and then calls NewAlarmActivity.setForPush, the same action that
 * SetForPushClickListener triggers from its own view.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissPushClickListener implements android.view.View.OnClickListener {
  final NewAlarmActivity target;
  final PopupWindow popupWindow;

  PopupDismissPushClickListener(NewAlarmActivity target, PopupWindow window) {
    this.target = target;
    popupWindow = window;
  }

  @Override public void onClick(View view) {
    popupWindow.dismiss();
    target.setForPush();
  }
}
