/*
 * Stand-in for com.PrisaRen.appwall.AppWallAnimLayout, the app wall of the maker's ad library,
 * which no registry serves and which is not rebuilt: a plain row holding the children its
 * layout gives it.
 */
package com.PrisaRen.appwall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppWallAnimLayout extends LinearLayout {

    public AppWallAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
