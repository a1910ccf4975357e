/*
 * DragSortListView that takes as much height as its rows need instead of scrolling on its own.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobeta.android.dslv.DragSortListView;

public class ListViewForScrollView extends DragSortListView
{

    public ListViewForScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // measures all rows so the list can sit inside a ScrollView
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's height spec is ignored. The AT_MOST limit is Integer.MAX_VALUE >> 2, which
        // fits the size bits of a MeasureSpec.
        super.onMeasure(widthMeasureSpec, android.view.View.MeasureSpec.makeMeasureSpec(0x1fffffff, MeasureSpec.AT_MOST));
    }
}
