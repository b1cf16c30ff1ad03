/*
 * Error handler for the preview's media player that takes no action on any error.
 */
package com.soltanor.alarmclock.ui;

import android.media.MediaPlayer;

class AlarmTaskPreviewErrorListener implements MediaPlayer.OnErrorListener {
  final AlarmTaskPreviewActivity activity;

  AlarmTaskPreviewErrorListener(AlarmTaskPreviewActivity activity) {
    this.activity = activity;
  }

  /**
   * Returning true marks the error as handled, so MediaPlayer does not go on to call its
   * completion listener.
   */
  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    // Do Nothing
    return true;
  }
}
