/*
 * Stand-in for com.lb.library.LogUtil, part of an outside library that no registry serves:
 * the app's debug log, written to android.util.Log.
 */
package com.lb.library;

import android.util.Log;

public final class LogUtil {

    private static final String TAG = "LogUtil";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
