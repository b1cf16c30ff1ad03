/*
 * Base fragment for the alarm-dismissal tasks. Each subclass supplies its TaskType and its own
 * layout, and this class binds the shared clock and instruction text once the view exists. It
 * holds the host activity's Callbacks between attach and detach and runs the common ending: a
 * subclass calls finishTask() when the task is solved, which reports onComplete, plays a closing
 * sound and shows a dialog whose dismissal reports onClose. createTask and TaskType.fromId turn a
 * stored integer id into a fragment or into its metadata.
 */
package com.soltanor.alarmclock.ui.task;

import android.app.Activity;
import android.app.Fragment;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.preferences.AccountPreferences;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.BitmapSampler;
import com.soltanor.alarmclock.ui.AlertDialog;
import com.soltanor.alarmclock.widget.TextClock;

public abstract class AlarmTask extends Fragment {

    /**
     * Ids stored for a task; createTask and TaskType.fromId both map them, and both treat any
     * unlisted value, such as 4, as the stop-rotation task.
     */
    public static final int
            TYPE_STOP_ROTATION = 0,
            TYPE_CALCULATE = 1,
            TYPE_TAKE_OFF = 2,
            TYPE_UFO = 3,
            TYPE_GALAXY = 5;

    /**
     * Package-visible so DismissListener and subclasses can reach it; it is non-null only between
     * onAttach and onDetach, so every use checks for null.
     */
    Callbacks callbacks;

    /**
     * Main-thread handler shared with subclasses and their helpers, for example to post a delayed
     * reset of the UI.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Player for the closing sound, kept so onDestroy can stop and release it.
     */
    private MediaPlayer alarmPlayer;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both binders look up optional views and do nothing when a layout lacks them.
        bindClock(view);
        bindHowText(view);
    }

    void bindClock(View view) {
        TextClock clock = (TextClock) view.findViewById(R.id.text_clock);
        if (clock != null) {
            // Reads the boolean "24-hour" account preference and falls back to 24-hour mode when
            // it is unset.
            clock.set24HourMode(new AccountPreferences(getActivity().getApplicationContext())
                    .getBoolean("24-hour", true));
        }
    }

    void bindHowText(View view) {
        TextView how = (TextView) view.findViewById(R.id.how);
        if (how != null) {
            // getType() is abstract, so the instruction text comes from the subclass's TaskType.
            how.setText(getType().descriptionRes);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callbacks = (Callbacks) activity;
        } catch (ClassCastException e) {
            // Rethrown with a message naming the required interface, so a host that does not
            // implement Callbacks fails at attach time rather than later.
            throw new ClassCastException("Activity must implement AlarmTask.Callbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no completion or close events reach an activity after it has detached.
        callbacks = null;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    protected void finishTask() {
        Activity activity = getActivity();
        // Does nothing unless the fragment is attached to a live activity and resumed, so a result
        // that arrives after pause or during teardown is dropped with no sound or dialog.
        if (activity == null || activity.isFinishing()|| !isResumed()) {
            return;
        }
        if (callbacks != null) {
            // The host hears onComplete before the sound and dialog; onClose comes later, only
            // when the dialog is dismissed.
            callbacks.onComplete();
        }
        playCloseSound(activity);
        showCompletionDialog(activity);
    }

    private void showCompletionDialog(Activity activity) {
        // Dismissal of this dialog is routed through DismissListener, which forwards onClose to
        // the host.
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.dialog_img1)
                .setTitle(R.string.task_complete)
                .setMessage(R.string.task_complete_msg)
                .setCanceledOnTouchOutside(true)
                .setOnDismissListener(new DismissListener(this))
                .show();
    }

    private void playCloseSound(Activity activity) {
        final MediaPlayer player = MediaPlayer.create(activity, R.raw.alarm_close);
        // MediaPlayer.create returns null when the sound cannot be prepared; the task then
        // finishes without a sound.
        if (player == null) {
            return;
        }
        player.start();
        player.setOnErrorListener(new ErrorListener(this));
        // Stored so releaseSound() can stop and free it when the fragment is destroyed.
        alarmPlayer = player;
    }

    private void releaseSound() {
        final MediaPlayer player = alarmPlayer;
        if (player == null) {
            return;
        }
        player.stop();
        player.release();
        alarmPlayer = null;
    }

    @Override
    public void onDestroy() {
        // The closing sound is released before the base teardown, so it plays only while the
        // fragment lives.
        releaseSound();
        super.onDestroy();
    }

    protected static void setBackgroundImage(ImageView background, int imageId) {
        Resources resources = background.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The screen's pixel width and height are passed as the target size, with 32-bit ARGB
        // pixels, so the full-screen background is decoded for the display's dimensions.
        Bitmap bitmap = BitmapSampler.decodeSampledBitmap(resources, imageId,
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                Bitmap.Config.ARGB_8888);
        background.setImageBitmap(bitmap);
    }

    public static AlarmTask createTask(int rawId) {
        // Any unknown id, such as 4 or -1, falls through to the stop-rotation task.
        switch (rawId) {
            case AlarmTask.TYPE_TAKE_OFF:
                return new TakeOffTask();
            case AlarmTask.TYPE_GALAXY:
                return new GalaxyTask();
            case AlarmTask.TYPE_UFO:
                return new UfoTask();
            case AlarmTask.TYPE_CALCULATE:
                return new CalculateTask();
            case AlarmTask.TYPE_STOP_ROTATION:
            default:
                return new StopRotationTask();
        }
    }

    public abstract TaskType getType();

    public static enum TaskType {

        /**
         * Each entry holds its id, name string, icon, preview image, display number and
         * description string; the display number need not equal the id, since UFO has id 3 but
         * number 4.
         */
        STOP_ROTATION(TYPE_STOP_ROTATION, R.string.task_name_tap, R.drawable.ic_task_satellite, R.drawable.task_preview_01, 1, R.string.task_desc1),
        CALCULATE(TYPE_CALCULATE, R.string.task_name_calculate, R.drawable.ic_task_calculate, R.drawable.task_preview_02, 2, R.string.task_desc2),
        TAKE_OFF(TYPE_TAKE_OFF, R.string.task_name_shake, R.drawable.ic_space_shuttle, R.drawable.task_preview_03, 3, R.string.task_desc3),
        UFO(TYPE_UFO, R.string.task_name_blow, R.drawable.ic_task_ufo, R.drawable.task_preview_04, 4, R.string.task_desc4),
        GALAXY(TYPE_GALAXY, R.string.task_name_galaxy, R.drawable.ic_task_moon, R.drawable.task_preview_05, 5, R.string.task_desc5);

        public final int id;
        public final int nameRes;
        public final int iconRes;
        public final int previewRes;
        public final int number;
        public final int descriptionRes;

        TaskType(int id, int nameRes, int iconRes, int previewRes, int number, int descriptionRes) {
            this.id = id;
            this.nameRes = nameRes;
            this.iconRes = iconRes;
            this.previewRes = previewRes;
            this.number = number;
            this.descriptionRes = descriptionRes;
        }

        public static TaskType fromId(int id) {
            // Mirrors createTask: ids 1, 2, 3 and 5 map to their entries and every other id to
            // STOP_ROTATION.
            switch (id) {
                case TYPE_CALCULATE:
                    return CALCULATE;
                case TYPE_TAKE_OFF:
                    return TAKE_OFF;
                case TYPE_UFO:
                    return UFO;
                case TYPE_GALAXY:
                    return GALAXY;
            }
            return STOP_ROTATION;
        }
    }

    /**
     * Implemented by the host activity: onComplete fires when the task is solved, and onClose
     * fires when the completion dialog is dismissed.
     */
    public interface Callbacks {

        void onComplete();

        void onClose();
    }
}
