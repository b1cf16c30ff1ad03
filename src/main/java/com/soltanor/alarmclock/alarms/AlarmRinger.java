/*
 * Keeps at most one active ringer in the static sRinging. start and stop are synchronized on the
 * class, and run() takes the same lock, so a crescendo step never touches a player that stop has
 * released. start prepares a looping MediaPlayer from the ringtone's asset descriptor and sets the
 * first volume; when that is below the maximum, the ringer posts itself on the main looper every 2
 * seconds to raise it.
 */
package com.soltanor.alarmclock.alarms;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import com.soltanor.alarmclock.provider.Ringtone;
import com.soltanor.alarmclock.util.IoUtils;
import com.soltanor.alarmclock.util.Logger;

import java.io.IOException;

/**
 * Plays the ringing alarm's tone in a loop on the alarm stream, at most one at a time. With
 * crescendo the volume rises from a tenth to full over about 20 seconds. The player keeps the CPU
 * awake while it plays.
 */
final class AlarmRinger implements Runnable {

    private static final String TAG = "AlarmRinger";
    private static final float CRESCENDO_STEP = 0.1f;
    private static final long CRESCENDO_STEP_MS = 2000;

    private static AlarmRinger sRinging;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player;
    private final float maxVolume;
    private float volume;

    private AlarmRinger(MediaPlayer player, float maxVolume) {
        this.player = player;
        this.maxVolume = maxVolume;
    }

    /**
     * Stops any tone still ringing, then starts this one.
     *
     * @param maxVolume the loudest it gets, from 0 to 1
     */
    static synchronized void start(Context context, Uri ringtone, float maxVolume, boolean crescendo) {
        // Releasing the previous player first keeps two tones from playing at once.
        stop();
        MediaPlayer player = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = Ringtone.openAssetFd(context, ringtone);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
            player.setLooping(true);
            player.prepare();
        } catch (IOException e) {
            Logger.error(TAG, "Cannot play the alarm ringtone", e);
            player.release();
            return;
        } finally {
            // Runs on success and on failure alike, after setDataSource has been given the
            // descriptor.
            IoUtils.closeQuietly(afd);
        }
        AlarmRinger ringer = new AlarmRinger(player, maxVolume);
        // With crescendo and a maximum of 0.35 the volumes are 0.1, then 0.2, 0.3 and 0.35 at 2, 4
        // and 6 seconds, and no further step is posted.
        ringer.volume = crescendo ? Math.min(CRESCENDO_STEP, maxVolume) : maxVolume;
        player.setVolume(ringer.volume, ringer.volume);
        player.start();
        sRinging = ringer;
        if (ringer.volume < maxVolume) {
            ringer.handler.postDelayed(ringer, CRESCENDO_STEP_MS);
        }
    }

    static synchronized void stop() {
        AlarmRinger ringer = sRinging;
        if (ringer != null) {
            sRinging = null;
            // Pending crescendo steps are removed before the player is released.
            ringer.handler.removeCallbacks(ringer);
            ringer.player.stop();
            ringer.player.release();
        }
    }

    /**
     * One crescendo step.
     */
    @Override
    public void run() {
        synchronized (AlarmRinger.class) {
            // A step that waited for the lock while stop() or a newer start() ran finds sRinging
            // changed and returns without touching its released player.
            if (sRinging != this) {
                return;
            }
            volume = Math.min(volume + CRESCENDO_STEP, maxVolume);
            player.setVolume(volume, volume);
            if (volume < maxVolume) {
                handler.postDelayed(this, CRESCENDO_STEP_MS);
            }
        }
    }
}
