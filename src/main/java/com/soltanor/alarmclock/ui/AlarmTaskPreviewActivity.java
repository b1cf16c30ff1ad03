/*
 * Previews one alarm task full-screen. The launch Intent carries the task id and the tone Uri, the
 * matching task fragment goes into the container, and the tone loops until onComplete is called or
 * the activity is destroyed. mPlayer is set only after playback has started, and releasePlayer is
 * the one place that tears it down.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.IoUtils;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.provider.Ringtone;
import com.soltanor.alarmclock.ui.task.AlarmTask;

import java.io.IOException;

public class AlarmTaskPreviewActivity extends AlarmBaseActivity implements AlarmTask.Callbacks {

    private static final String TAG = "AlarmTaskPreviewActivity";

    private static final String EXTRA_TASK_ID = "task_id";

    private MediaPlayer mPlayer;

    /**
     * The tone travels as the Intent data rather than as an extra, and onCreate reads it back with
     * getData.
     */
    public static void start(Context context, int taskId, Uri tone) {
        Intent intent = new Intent(context, AlarmTaskPreviewActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        intent.setData(tone);
        context.startActivity(intent);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        setContentView(R.layout.activity_alarm_task_preview);
        ButterKnife.inject(this);

        Intent intent = getIntent();
        int taskId = intent.getIntExtra(EXTRA_TASK_ID, 0);
        AlarmTask task = AlarmTask.createTask(taskId);
        // With no task (createTask returned null), nothing is shown or played and the activity
        // finishes immediately.
        if (task != null) {
            getFragmentManager().beginTransaction().add(R.id.container, task).commit();
            MediaPlayer player = new MediaPlayer();
            AssetFileDescriptor afd = null;
            try {
                afd = Ringtone.openAssetFd(this, intent.getData());
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                player.setOnErrorListener(new AlarmTaskPreviewErrorListener(this));
                // prepare must complete before start, and looping makes the tone repeat until
                // releasePlayer stops it.
                player.prepare();
                player.setLooping(true);
                // The UFO task plays at 35% volume on both channels; every other type keeps the
                // player's default volume.
                if (task.getType() == AlarmTask.TaskType.UFO) {
                    player.setVolume(0.35f, 0.35f);
                }
                player.start();
                // Stored only once start has succeeded, so after a failure mPlayer stays null and
                // releasePlayer has nothing to stop.
                mPlayer = player;
            } catch (IOException e) {
                Logger.error(TAG, "onItemClick", e);
                // The half-built player is released here because it was never stored in mPlayer.
                player.release();
            } finally {
                IoUtils.closeQuietly(afd);
            }
        } else {
            finish();
        }
    }

    @OnClick(R.id.btn_close) @Override public void onClose() {
        finish();
    }

    /**
     * Re-applied after super.finish so the exit also fades, matching the transition set in
     * onCreate.
     */
    @Override public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override public void onComplete() {
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    @Override protected void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
