package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.View;

import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.util.FadeInDisplayer;

/**
 * Base activity that paints a wallpaper bitmap as the window's decor-view background and tracks
 * whether a bitmap is set and whether the activity is stopped. Without a bitmap, an opaque dark
 * gray color is used. Subclasses whose shouldBlur returns true show the blurred copy cached in the
 * wallpaper source; if none is cached, the sharp bitmap is shown at once and a BlurWallpaperTask
 * later fades in the blurred one.
 */
public class WallpaperActivityBase extends AlarmBaseActivity {

	private static final String TAG = "WallpaperedActivity";

	private boolean hasBitmap;
	/**
	 * Starts true and stays so until the first onStart.
	 */
	private boolean stopped = true;

	public void setWallpaper(Bitmap bitmap) {
		applyWallpaper(bitmap, false);
	}

	/**
	 * With animate set, the drawable fades in over 300 ms; otherwise it replaces the background at
	 * once.
	 */
	public void applyWallpaper(Bitmap bitmap, boolean animate) {
		// Set before branching, so it is true even while a blur is still pending.
		hasBitmap = bitmap != null;
		View view = getWindow().getDecorView();
		Drawable drawable;
		if (bitmap == null) {
			drawable = new ColorDrawable(0xFF303030);
		} else if (shouldBlur()) {
			Bitmap bitmapBlurred = getWallpaperSource().getCachedBitmap();
			if (bitmapBlurred == null) {
				BitmapDrawable bitmapDrawable = new BitmapDrawable(view.getResources(), bitmap);
				if (animate) {
					FadeInDisplayer.display(view, bitmapDrawable, 300);
				} else {
					view.setBackgroundDrawable(bitmapDrawable);
				}
				loadBlurredWallpaper(view, bitmap);
				// Returning here skips the final background set, because the sharp bitmap is
				// already shown.
				return;
			}
			drawable = new BitmapDrawable(view.getResources(), bitmapBlurred);
		} else {
			drawable = new BitmapDrawable(view.getResources(), bitmap);
		}
		if (animate) {
			FadeInDisplayer.display(view, drawable, 300);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}

	private void loadBlurredWallpaper(final View view, Bitmap oriBitmap) {
		Context context = getApplicationContext();
		AsyncTask<Void, Void, Bitmap> task = new BlurWallpaperTask(this, context, oriBitmap, view);
		// The tag marks the latest task, so results of older ones are dropped
		view.setTag(task);
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	protected boolean shouldBlur() {
		return false;
	}

	public boolean hasWallpaper() {
		return hasBitmap;
	}

	protected AppWallpaperManager getWallpaperSource() {
		return AppWallpaperManager.getInstance();
	}

	@Override
	protected void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopped = true;
	}

	public boolean isStopped() {
		return stopped;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only activities that blur request a garbage collection on destroy.
		if (shouldBlur()) {
			System.gc();
		}
	}
}
