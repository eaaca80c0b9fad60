/*
 * Passes messages to android.util.Log. log writes at info level with the given tag, debug and d
 * write at debug level under "fex", and e and error write at error level.
 */
package com.velvatra.android.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "fex";

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
