/*
 * Logs through android.util.Log; String.valueOf lets null and any object be logged, printing
 * "null" for null.
 */
package com.albebex.framewrok.utils;

import android.util.Log;

/**
 * Debug logging under the tag "albebex".
 */
public final class LogUtils {

    private static final String TAG = "albebex";

    private LogUtils() {
    }

    public static void e(Object msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    /**
     * Logs the text at debug level as it is, with no formatting.
     */
    public static void json(String json) {
        Log.d(TAG, String.valueOf(json));
    }
}
