/*
 * Copies a wallpaper into the public Pictures directory on a background thread. The first
 * parameter is the wallpaper URI and the second is the target file name. Asset URIs are read
 * through the asset manager, file URIs are copied from their path, and any other URI is mapped to
 * a name by the image loader's hash-code generator. The background step returns the saved path or
 * null; a non-null path is then passed to the media scanner and a finished toast is shown.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.util.FileUtils;
import com.soltanor.alarmclock.util.IoUtils;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

class SaveWallpaperTask extends AsyncTask<String, Object, String> {

	final WallpaperPreviewActivity activity;
	final Context context;

	SaveWallpaperTask(WallpaperPreviewActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... params) {
		return saveWallpaper(params);
	}

	@Override
	protected void onPostExecute(String result) {
		scanAndNotify(result);
	}

	protected String saveWallpaper(String... params) {
		String savedWallpaperPath = null;
		if (context == null) {
			return null;
		}

		// params must hold at least two strings: the URI and the file name.
		String bitmapUri = params[0];

		File pictureDirectory = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs returns false when the directory already exists, so isDirectory separates that
		// case from a real failure.
		if (!pictureDirectory.mkdirs()
				&& !pictureDirectory.isDirectory()) {
			// Creation of the images directory failed!
			return null;
		}
		final File cacheFile = new File(pictureDirectory, params[1]);
		if (AppWallpaperManager.isAssetUri(bitmapUri)) {
			String assetPath = AppWallpaperManager.getAssetPath(bitmapUri);
			InputStream inputStream = null;
			try {
				inputStream = context.getAssets().open(assetPath);
				if (FileUtils.copy(inputStream, cacheFile)) {
					savedWallpaperPath = cacheFile.getPath();
				}
			} catch (IOException e) {
				Logger.error(WallpaperPreviewActivity.TAG, "AssetWallpaper - " + bitmapUri, e);
			} finally {
				IoUtils.closeQuietly(inputStream);
			}
		} else {
			String originalPath;
			if (bitmapUri.startsWith("file://")) {
				Uri fileUri = Uri.parse(bitmapUri);
				originalPath = fileUri.getPath();
			} else {
				// The generated name is the URI's hash code as text, the naming the image loader
				// uses for its disk cache files.
				originalPath = new HashCodeFileNameGenerator().generate(
						bitmapUri);
			}
			try {
				if (FileUtils.copy(new File(originalPath), cacheFile)) {
					savedWallpaperPath = cacheFile.getPath();
				}
			} catch (Exception e) {
				Logger.error(WallpaperPreviewActivity.TAG, "File - " + bitmapUri, e);
			}
		}

		return savedWallpaperPath;
	}

	protected void scanAndNotify(String result) {
		if (result != null) {
			// Null MIME types let the scanner infer the type from the file extension; no
			// completion callback is registered.
			MediaScannerConnection.scanFile(context, new String[] { result },
					null, null);
			ToastUtils.show(context, R.string.finished);
		}
	}
}
