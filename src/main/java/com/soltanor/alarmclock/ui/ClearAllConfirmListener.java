/*
 * When a dialog button is pressed, clears the messages held by the MessagesManager singleton and
 * then empties the activity's adapter so the list matches the store.
 */
package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

import com.soltanor.alarmclock.data.MessagesManager;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
  final MessageActivity target;

  ClearAllConfirmListener(MessageActivity target) {
    this.target = target;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    MessagesManager.getInstance().clearMessages();
    target.adapter.clear();
  }
}
