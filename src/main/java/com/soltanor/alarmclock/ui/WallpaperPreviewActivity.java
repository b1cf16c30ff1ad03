/*
 * Shows a full-screen preview of one wallpaper, given by a path in the intent, with buttons to
 * save it or use it. onCreate binds the views, limits the embedded clock fragment to one
 * non-clickable item, and disables both buttons. It then schedules the image load 300 ms later.
 * loadWallpaper hands the path to AppWallpaperManager together with a listener. showPreview takes
 * a decoded bitmap, applies it and enables the buttons. Saving runs SaveWallpaperTask on the
 * thread-pool executor with the path and a timestamped file name chosen at creation.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.drawable.GradientBackground;
import com.soltanor.alarmclock.provider.StorageDirs;
import com.soltanor.alarmclock.util.ViewUtils;

import java.lang.ref.WeakReference;

public class WallpaperPreviewActivity extends WallpaperActivityBase {

    public static final String EXTRA_WALLPAPER = "wallpaper";

    public static final String TAG = WallpaperPreviewActivity.class.getSimpleName();

    /**
     * Taken from EXTRA_WALLPAPER; getStringExtra gives null when the starter omitted the extra.
     */
    String wallpaperPath;

    /**
     * Chosen once in onCreate, so repeated saves from the same preview all pass the same file
     * name.
     */
    private String fileName;

    @InjectView(R.id.btn_save)
    Button mBtnDownload;

    @InjectView(R.id.btn_use)
    Button mBtnUse;

    @InjectView(R.id.bottom_bar)
    View mBottomBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper_preview);
        ButterKnife.inject(this);

        AlarmClockFragment fragment = (AlarmClockFragment) getFragmentManager().findFragmentById(R.id.clock_fragment);
        fragment.setItemClickEnabled(false);
        fragment.setItemLimit(1);

        // The bottom bar fades from a dark translucent colour at the bottom to transparent at the
        // top.
        GradientBackground gradientBackground = new GradientBackground(0x9B000000, Color.TRANSPARENT, GradientBackground.Orientation.BOTTOM_TOP);
        ViewUtils.setBackground(mBottomBar, gradientBackground);

        fileName = StorageDirs.getTimestamp() + ".jpg";
        wallpaperPath = getIntent().getStringExtra(EXTRA_WALLPAPER);
        // Both buttons stay disabled until showPreview receives a non-null bitmap, so nothing can
        // be saved or used before the image is ready.
        mBtnDownload.setEnabled(false);
        mBtnUse.setEnabled(false);
        new Handler().postDelayed(new WallpaperLoadRunnable(this), 300l);
    }

    public static void start(Context context, String wallpaper){
        Intent intent = new Intent(context, WallpaperPreviewActivity.class);
        intent.putExtra(EXTRA_WALLPAPER, wallpaper);
        context.startActivity(intent);
    }

    final void loadWallpaper(){
        // A weak reference to this activity is passed to the load listener along with the activity
        // itself.
        final WeakReference<WallpaperPreviewActivity> ref = new WeakReference<>(this);
        AppWallpaperManager.loadImage(getApplicationContext(), wallpaperPath, new WallpaperImageLoadListener(this, ref));
    }

    void showPreview(Bitmap bitmap){
        // A null bitmap returns early, leaving both buttons disabled and applyWallpaper uncalled.
        if(bitmap == null){
            return;
        }

        applyWallpaper(bitmap, true);
        mBtnDownload.setEnabled(true);
        mBtnUse.setEnabled(true);
        // The use listener captures this bitmap, and each successful call replaces any earlier
        // listener.
        mBtnUse.setOnClickListener(new UseWallpaperClickListener(this, bitmap));
    }

    @OnClick(R.id.btn_save)
    void onSaveWallpaper(){
        Context context = getApplicationContext();
        // Runs on the shared thread pool instead of AsyncTask's default serial executor, passing
        // the source path and the target file name as the task's two parameters.
        new SaveWallpaperTask(this, context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wallpaperPath, fileName);
    }

    @OnClick(R.id.btn_cancel)
    void onClose(){
        finish();
    }
}
