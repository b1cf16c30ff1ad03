/*
 * Delegates closing to the image loader library's closeSilently, so callers need no try block of
 * their own.
 */
package com.soltanor.alarmclock.util;

import java.io.Closeable;

public class IoUtils {

    /**
     * Closes the stream, if any, and ignores a failure to close it.
     */
    public static void closeQuietly(Closeable closeable) {
        com.nostra13.universalimageloader.utils.IoUtils.closeSilently(closeable);
    }
}
