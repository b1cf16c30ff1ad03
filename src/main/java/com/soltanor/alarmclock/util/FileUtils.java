/*
 * Copies a stream or a file into a destination file. The file variant opens the source, delegates
 * to the stream variant and closes what it opened; both log an IOException and return false.
 */
package com.soltanor.alarmclock.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies that report failure as false instead of throwing.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Writes the stream to the file, replacing it. The stream is left open.
     */
    public static boolean copy(InputStream in, File dest) {
        OutputStream out = null;
        try {
            // Opening truncates an existing dest, so a failure after this point can leave a partly
            // written file.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, "copy to " + dest, e);
            return false;
        } finally {
            // Only the output is closed here; the caller keeps ownership of in.
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean copy(File src, File dest) {
        InputStream in = null;
        try {
            in = new FileInputStream(src);
            return copy(in, dest);
        } catch (IOException e) {
            Logger.error(TAG, "copy from " + src, e);
            return false;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
