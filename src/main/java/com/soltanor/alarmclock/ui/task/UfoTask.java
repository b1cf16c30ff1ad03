/*
 * Blow-into-the-microphone task: while the fragment is started, the microphone records and a poll
 * runnable is posted to a dedicated background thread. getSoundLevel turns a buffer of samples
 * into a decibel level. When UfoView reports through onUfoEscape, polling stops, the microphone is
 * freed and the task finishes. The polling flag and the removal of queued polls are guarded by the
 * task's own lock, and a planet view bobs up and down in the background the whole time.
 */
package com.soltanor.alarmclock.ui.task;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ViewUtils;
import com.soltanor.alarmclock.widget.UfoView;

public class UfoTask extends AlarmTask implements UfoView.EscapeListener {

    @InjectView(R.id.planet)
    ImageView mPlanet;

    @InjectView(R.id.ufo_view)
    UfoView mUfoView;
    @InjectView(R.id.background)
    ImageView mBackground;

    ObjectAnimator planetAnimator;
    AudioRecord recorder;

    // UFO THREAD
    final Handler workerHandler;
    /**
     * Started in the constructor, so each instance owns a live worker looper from creation; it is
     * quit in onUfoEscape or onDestroy.
     */
    private final HandlerThread workerThread = new HandlerThread("UfoThread");
    private final Runnable pollRunnable = new UfoPowerPoller(this);
    /**
     * Set while the task polls. It is cleared under this task's lock, the lock the poller reposts
     * under, so a poll that is running then does not post itself again.
     */
    boolean polling;
    static final int FIRE_POWER_THRESHOLD = 78;
    static final int SAMPLE_RATE = 8000;
    /**
     * Smallest buffer AudioRecord accepts for 8 kHz, 16-bit PCM on the default input channel; it
     * is used as the recorder's buffer size.
     */
    static final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    public UfoTask() {
        // getLooper() needs a started thread, so the start must come before the handler is built.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    @Override
    public TaskType getType() {
        return TaskType.UFO;
    }

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);
        // If the recorder cannot be built, or the microphone is denied or busy, recorder is null,
        // and onStart() then skips recording and polling.
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // A recorder that constructs but fails to initialize is released at once, so only a
            // usable recorder is kept.
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = null;
            }
        } catch (IllegalArgumentException ex) {
            // failed to initialize AudioRecord
            Logger.error("UfoTask", "AudioRecord初始化失败", ex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle inState) {
        View view = inflater.inflate(R.layout.task_ufo, container, false);
        ButterKnife.inject(this, view);
        createPlanetAnimator();
        mUfoView.setOnUfoEscapeListener(this);

        setBackgroundImage(mBackground, R.raw.task_bg_04);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rewinds the planet animation so every start begins from its resting position.
        planetAnimator.setCurrentPlayTime(0);
        planetAnimator.start();
        if (recorder != null) {
            // startRecording is called only when recording has stopped, so a recorder that is
            // already recording is left as it is.
            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                recorder.startRecording();
            }
            // The flag is set before posting, so the first poll sees polling as true.
            synchronized (this) {
                polling = true;
            }
            workerHandler.post(pollRunnable);
        }
    }

    @Override
    public void onStop() {
        planetAnimator.cancel();
        // Clearing the flag and removing queued polls under the lock the poller reposts under
        // means no new poll can be queued after this block.
        synchronized (this) {
            polling = false;
            workerHandler.removeCallbacks(pollRunnable);
        }
        if (recorder != null) {
            recorder.stop();
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseRecorder();
        planetAnimator.cancel();
        ButterKnife.reset(this);
    }

    private void releaseRecorder() {
        final AudioRecord audioRecorder = recorder;
        if (audioRecorder != null) {
            audioRecorder.stop();
            audioRecorder.release();
            recorder = null;
        }
    }

    @Override
    public void onDestroy() {
        // Ends the worker looper, and any poll still queued on it is discarded.
        workerThread.quit();
        super.onDestroy();
    }

    private void createPlanetAnimator() {
        // Moves the planet down 30 dp and back, 5 s each way, repeating without end after a 1 s
        // delay.
        ObjectAnimator animation = ObjectAnimator.ofFloat(mPlanet, View.TRANSLATION_Y, 0, ViewUtils
                .dpToPx(30));
        animation.setRepeatMode(ValueAnimator.REVERSE);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.setDuration(5000);
        animation.setStartDelay(1000);
        planetAnimator = animation;
    }

    @Override
    public void onUfoEscape() {
        // Stops further polls and ends the worker thread before the recorder is freed, then
        // finishes through the shared base flow.
        workerHandler.removeCallbacks(pollRunnable);
        workerThread.quit();

        releaseRecorder();

        finishTask();
    }

    static double getSoundLevel(AudioRecord recorder, short[] buffer) {
        // Returns 0 when the read yields no samples or an error code.
        int n = recorder.read(buffer, 0, buffer.length);
        if (n <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < n && i < buffer.length; i++) {
            // Sum of squared 16-bit samples: each square is at most 2^30, so it fits in an int
            // before widening, and the long sum holds the total for a large buffer.
            sum += buffer[i] * buffer[i];
        }
        double amplitude = (double) sum / n;
        // Mean power in decibels: if every sample is 100, the mean square is 10000 and the result
        // is 40, while all-zero samples give log10(0), which is negative infinity.
        return 10 * Math.log10(amplitude);
    }
}
