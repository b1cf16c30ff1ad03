/*
 * Thin wrappers over android.util.Log. The untagged variants add a default tag, and formatting
 * happens only when arguments are given.
 */
package com.soltanor.alarmclock.util;

import android.util.Log;

/**
 * Log output. Messages with arguments are formatted with String.format.
 */
public class Logger {

    private static final String TAG = "AlarmClock";

    public static void debug(String tag, String format, Object... args) {
        Log.d(tag, format(format, args));
    }

    public static void debugUntagged(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void info(String tag, String format, Object... args) {
        Log.i(tag, format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void verbose(String tag, String format, Object... args) {
        Log.v(tag, format(format, args));
    }

    /**
     * A Throwable as the third argument picks this overload over the varargs one, so the stack
     * trace is logged.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void error(String tag, String format, Object... args) {
        Log.e(tag, format(format, args));
    }

    public static void error(String msg, Throwable tr) {
        Log.e(TAG, msg, tr);
    }

    /**
     * With no arguments the text is returned as it is, so a message containing % is never run
     * through String.format.
     */
    private static String format(String format, Object... args) {
        return args == null || args.length == 0 ? format : String.format(format, args);
    }
}
