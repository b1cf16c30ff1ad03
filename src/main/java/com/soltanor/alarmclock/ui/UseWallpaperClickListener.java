package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.ToastUtils;
import com.soltanor.alarmclock.data.AppWallpaperManager;

import java.lang.ref.WeakReference;

class UseWallpaperClickListener implements android.view.View.OnClickListener {
  final WallpaperPreviewActivity target;
  final Bitmap bitmap;

  UseWallpaperClickListener(WallpaperPreviewActivity target, Bitmap bitmap) {
    this.target = target;
    this.bitmap = bitmap;
  }

  @Override public void onClick(View view) {
    if (!AppWallpaperManager.isAssetUri(target.wallpaperPath)
      && target.wallpaperPath.startsWith("file://")) {
      // Disables the use button so that a second tap cannot start another copy while one is
      // running.
      target.mBtnUse.setEnabled(false);
      // 本地文件先在后台复制到壁纸目录
      WeakReference<View> ref = new WeakReference<>(view);
      // The application context is passed so that the background task does not hold the activity
      // through its context.
      Context context = target.getApplicationContext();
      new SetWallpaperTask(this, context, ref)
          .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, target.wallpaperPath);
    } else {
      target.getWallpaperSource().setWallpaper(bitmap, target.wallpaperPath);
      ToastUtils.show(view.getContext(), R.string.finished);
      target.finish();
    }
  }
}
