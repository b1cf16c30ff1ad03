package com.soltanor.alarmclock.ui;

import android.content.DialogInterface;

import com.soltanor.alarmclock.data.MessagesManager;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
  final MessageActivity target;
  /**
   * Fixed when the dialog is built and used for both the lookup and the removal.
   */
  final int position;

  DeleteConfirmListener(MessageActivity target, int position) {
    this.target = target;
    this.position = position;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    // The item must be read before the adapter removal; otherwise getMessage would return the next
    // message.
    MessagesManager.getInstance().removeMessage(target.adapter.getMessage(position));
    target.adapter.removeMessage(position);
  }
}
