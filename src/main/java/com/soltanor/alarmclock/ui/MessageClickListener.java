/*
 * A plain click handler with no debouncing that asks MessageActivity to clear its messages on each
 * click.
 */
package com.soltanor.alarmclock.ui;

import android.view.View;

class MessageClickListener implements android.view.View.OnClickListener {
  final MessageActivity target;

  MessageClickListener(MessageActivity target) {
    this.target = target;
  }

  @Override public void onClick(View view) {
    target.clearMessages();
  }
}
