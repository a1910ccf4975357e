/*
 * ScrollView that repositions its first child after every measure pass, according to whether that
 * child is taller than the scroll view itself.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView
{

    public CustomScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // centers the child vertically while it fits, otherwise aligns it to the top
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if(getChildCount() > 0)
        {
            View view = getChildAt(0);
            int measuredHeight = getMeasuredHeight();
            // ScrollView lays out its child with FrameLayout.LayoutParams, which this cast relies
            // on. A child exactly as tall as the view counts as fitting and is centred, and the
            // new gravity takes effect when the child is next laid out.
            android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)view.getLayoutParams();
            if(view.getMeasuredHeight() > measuredHeight)
                layoutparams.gravity = Gravity.TOP;
            else
                layoutparams.gravity = Gravity.CENTER_VERTICAL;
            view.setLayoutParams(layoutparams);
        }
    }
}
