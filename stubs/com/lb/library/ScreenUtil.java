/*
 * Stand-in for com.lb.library.ScreenUtil, part of an outside library that no registry serves:
 * the screen's width and height and the status bar's height, in pixels.
 */
package com.lb.library;

import android.content.Context;
import android.content.res.Resources;

public final class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The system's status_bar_height dimension, or 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id != 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
