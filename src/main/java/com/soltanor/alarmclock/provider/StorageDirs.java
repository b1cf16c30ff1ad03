/*
 * Builds file paths under Android/data/com.soltanor.alarmclock/files on external storage, one
 * subfolder per StorageDir value, and makes timestamp stems for file names.
 */
package com.soltanor.alarmclock.provider;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Folders of the app on external storage, one per kind of file.
 */
public final class StorageDirs {

    private static final String APP_DIR = "Android/data/com.soltanor.alarmclock/files";

    public enum StorageDir {
        WALLPAPER
    }

    /**
     * A file in the folder for this kind; the folder is created when missing.
     */
    public static File getFile(StorageDir dir, String name) {
        // The folder is the enum name lowercased, so WALLPAPER maps to .../files/wallpaper;
        // Locale.US makes the lowercasing the same in every device language.
        File folder = new File(new File(Environment.getExternalStorageDirectory(), APP_DIR),
                dir.name().toLowerCase(Locale.US));
        // Runs on every call; an existing folder is left as it is.
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * The current time as a file name stem, e.g. 20150321_073000.
     */
    public static String getTimestamp() {
        // A fresh formatter on each call means no SimpleDateFormat, which is not thread-safe, is
        // shared; Locale.US keeps the digits ASCII.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
