/*
 * Blurs a wallpaper bitmap on a background thread, then on the main thread shows it only if this
 * task is still the one stored in the view's tag. A stale result is recycled instead. An accepted
 * result is passed, together with the original, to the wallpaper source's cache update.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.soltanor.alarmclock.util.BlurUtil;
import com.soltanor.alarmclock.util.FadeInDisplayer;

class BlurWallpaperTask extends AsyncTask<Void, Void, Bitmap> {
	final WallpaperActivityBase activity;
	final Context context;
	final Bitmap bitmap;
	final View view;

	BlurWallpaperTask(WallpaperActivityBase activity, Context context,
			Bitmap bitmap, View view) {
		this.activity = activity;
		this.context = context;
		this.bitmap = bitmap;
		this.view = view;
	}

	@Override
	protected Bitmap doInBackground(Void... args) {
		return blurBitmap(args);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		applyBlurred(bitmap);
	}

	protected Bitmap blurBitmap(Void... args) {
		return BlurUtil.blur(context, bitmap);
	}

	protected void applyBlurred(Bitmap bitmap) {
		// A newer task has replaced the tag, so this result is dropped.
		if (!this.equals(view.getTag())) {
			if (bitmap != null) {
				bitmap.recycle();
			}
			return;
		}
		activity.getWallpaperSource().updateCachedBitmap(
				this.bitmap, bitmap);
		// Clearing the tag means no later stale check can match this task.
		view.setTag(null);
		FadeInDisplayer.display(view, bitmap, 300);
	}
}
