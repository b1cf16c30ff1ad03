/*
 * Marks every take-off player error as handled; returning true keeps the player from then calling
 * its completion listener.
 */
package com.soltanor.alarmclock.ui.task;

import android.media.MediaPlayer;

class TakeOffErrorListener implements MediaPlayer.OnErrorListener {
  final TakeOffTask task;

  TakeOffErrorListener(TakeOffTask task) {
    this.task = task;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // Ignore errors on taking off.
    return true;
  }
}
