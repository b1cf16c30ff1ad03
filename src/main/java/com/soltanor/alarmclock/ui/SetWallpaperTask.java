/*
 * Copies a chosen local image into the wallpaper storage directory on a background thread and
 * returns the copy's file URI, or null. Back on the UI thread, it re-enables the button. Only when
 * the copy succeeded does it record the bitmap and URI with AppWallpaperManager, show a toast and
 * finish the preview activity.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.FileUtils;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ToastUtils;
import com.soltanor.alarmclock.data.AppWallpaperManager;
import com.soltanor.alarmclock.provider.StorageDirs;

import java.io.File;
import java.lang.ref.Reference;

class SetWallpaperTask extends AsyncTask<String,Void,String> {
  final UseWallpaperClickListener parent;
  final Context context;
  final Reference<View> reference;

  SetWallpaperTask(UseWallpaperClickListener parent, Context context, Reference<View> ref) {
    this.parent = parent;
    this.context = context;
    this.reference = ref;
  }

  @Override protected String doInBackground(String[] params) {
    return saveWallpaper(params);
  }

  @Override protected void onPostExecute(String result) {
    onWallpaperSaved(result);
  }

  protected String saveWallpaper(String... params) {
    String result = null;
    // With no context, no copy is tried and the result stays null.
    if (context != null) {
      File file = StorageDirs.getFile(StorageDirs.StorageDir.WALLPAPER, ".wallpaper");
      String path = params[0];
      String sourcePath = Uri.parse(path).getPath();
      try {
        if (FileUtils.copy(new File(sourcePath), file)) {
          result = Uri.fromFile(file).toString();
        }
      } catch (Exception ex) {
        // Any exception during the copy is logged with the source path, and the null result makes
        // onWallpaperSaved skip applying the wallpaper.
        Logger.error(WallpaperPreviewActivity.TAG, "set wallpaper - " + path, ex);
      }
    }
    return result;
  }

  protected void onWallpaperSaved(String uri) {
    // The view is held through a Reference and may already be cleared, so it is null-checked
    // before it is re-enabled.
    View v = reference.get();
    if (v != null) {
      v.setEnabled(true);
    }
    if (uri != null) {
      AppWallpaperManager.getInstance().setWallpaper(parent.bitmap, uri);
      ToastUtils.show(context, R.string.finished);
      parent.target.finish();
    }
  }
}
