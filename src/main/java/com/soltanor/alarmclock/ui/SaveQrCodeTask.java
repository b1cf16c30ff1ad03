/*
 * Copies the bundled QR code image into the shared Pictures directory on a background thread. It
 * then asks the media scanner to index the file so gallery apps can see it. The result goes back
 * to the UI thread, which re-enables the triggering view and shows a toast only on success.
 */
package com.soltanor.alarmclock.ui;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import com.soltanor.alarmclock.R;
import com.soltanor.alarmclock.util.FileUtils;
import com.soltanor.alarmclock.util.IoUtils;
import com.soltanor.alarmclock.util.Logger;
import com.soltanor.alarmclock.util.ToastUtils;

import java.io.File;
import java.io.InputStream;

class SaveQrCodeTask extends AsyncTask<Void,Void,Boolean> {
  final SettingsActivity.FollowWechatPopup owner;
  final Context context;
  final View view;

  SaveQrCodeTask(SettingsActivity.FollowWechatPopup owner, Context context, View view) {
    this.owner = owner;
    this.context = context;
    this.view = view;
  }

  @Override protected Boolean doInBackground(Void... params) {
    InputStream stream = null;
    File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    // mkdirs returns false when the directory already exists, so the isDirectory check separates
    // that case from a real failure to create it.
    if (!picturesDir.mkdirs() && !picturesDir.isDirectory()) {
      return false;
    }
    File file = new File(picturesDir, "wechact-qr.jpg");
    try {
      stream = context.getResources().openRawResource(R.raw.qr_wechat);
      if (FileUtils.copy(stream, file)) {
        // 通知媒体库扫描新保存的图片
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
      }
    } catch (Resources.NotFoundException e) {
      // A missing raw resource is logged and falls through to the false result.
      Logger.error("saveQR", e);
    } finally {
      // Runs on success and on failure; stream is still null if openRawResource threw.
      IoUtils.closeQuietly(stream);
    }
    return false;
  }

  @Override protected void onPostExecute(Boolean result) {
    // The view is re-enabled whatever the outcome. A failed save gives no message.
    view.setEnabled(true);
    if (result) {
      ToastUtils.show(context, R.string.finished);
    }
  }
}
