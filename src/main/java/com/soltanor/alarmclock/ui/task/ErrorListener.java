/*
 * Error listener for the closing-sound player; it reports every playback error as handled and does
 * nothing else.
 */
package com.soltanor.alarmclock.ui.task;

import android.media.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final AlarmTask task;

    ErrorListener(AlarmTask task) {
        this.task = task;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // returning true marks the error as handled
        return true;
    }
}
