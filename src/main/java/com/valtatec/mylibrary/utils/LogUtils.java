/*
 * Thin wrappers over android.util.Log. String.valueOf makes a null message print as "null".
 */
package com.valtatec.mylibrary.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /**
     * Error lines always use the fixed tag "LogUtils", unlike the other two methods, which take a
     * caller's tag.
     */
    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
