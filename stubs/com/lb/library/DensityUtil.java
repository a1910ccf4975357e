/*
 * Stand-in for com.lb.library.DensityUtil, part of an outside library that no registry serves:
 * converts density-independent pixels to pixels.
 */
package com.lb.library;

import android.content.Context;

public final class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }
}
