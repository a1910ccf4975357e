/*
 * Stand-in for com.lb.library.TraceUtil, part of an outside library that no registry serves:
 * logs a trace point to android.util.Log.
 */
package com.lb.library;

import android.util.Log;

public final class TraceUtil {

    public static void trace(String message) {
        Log.v("TraceUtil", message);
    }
}
