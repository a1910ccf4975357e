/*
 * RelativeLayout that measures itself and its children as a square.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MusicPlayAlbumLayout extends RelativeLayout
{

    public MusicPlayAlbumLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MusicPlayAlbumLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // always square: in landscape the smaller side, otherwise a share of the screen size
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // This measured size is provisional, because super.onMeasure below replaces it.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // In landscape a 1920x1000 spec gives a side of 1000. Otherwise the parent's specs are
        // ignored: 0.8888889 of a 1080px screen width gives 960.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(Math.min(android.view.View.MeasureSpec.getSize(widthMeasureSpec), android.view.View.MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.EXACTLY);
        else
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec((int)(0.8888889F * com.lb.library.ScreenUtil.getScreenWidth(getContext())), MeasureSpec.EXACTLY);
        // The same EXACTLY spec is passed for both axes, which is what makes the result square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
