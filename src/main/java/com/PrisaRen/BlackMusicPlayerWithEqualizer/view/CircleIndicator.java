/*
 * Horizontal row of plain dot views that mirrors a ViewPager, with one dot per adapter item and
 * the selected background on the current page's dot. setViewPager must run before
 * setOnPageChangeListener: it rebuilds the dots from the adapter count and registers this view as
 * the pager's page-change listener. setOnPageChangeListener then stores an outside listener, and
 * each pager callback is forwarded to it. Dot width, height and margin come from XML attributes
 * and otherwise fall back to 8dp.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

public class CircleIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private int animResId;
    private int currentPosition;
    /**
     * -1 means "not given"; readAttributes replaces it, so after construction the width, height
     * and margin are real pixel sizes.
     */
    private int dotHeight = -1;
    private int dotWidth = -1;
    private int animReverseResId;
    private int itemMargin = -1;
    /**
     * Outside listener that receives every pager callback; onPageSelected calls it before the dots
     * change.
     */
    private ViewPager.OnPageChangeListener pageListener;
    private int selectedResId;
    private int unselectedResId;
    private ViewPager viewPager;

    public CircleIndicator(Context context) {
        super(context);
        // An indicator built in code keeps these defaults, so both dot states use white_radius.
        animResId = R.anim.scale_with_alpha;
        animReverseResId = -1;
        selectedResId = R.drawable.white_radius;
        unselectedResId = selectedResId;
        currentPosition = 0;
        readAttributes(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attrs, readAttributes overwrites these defaults. A drawable attribute that is
        // missing falls back to p_day or p_night, not to white_radius.
        animResId = R.anim.scale_with_alpha;
        animReverseResId = -1;
        selectedResId = R.drawable.white_radius;
        unselectedResId = selectedResId;
        currentPosition = 0;
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Orientation and gravity are set even when attrs is null, which covers the one-argument
        // constructor.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if(attrs != null)
        {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            dotWidth = array.getDimensionPixelSize(R.styleable.CircleIndicator_ci_width, -1);
            dotHeight = array.getDimensionPixelSize(R.styleable.CircleIndicator_ci_height, -1);
            itemMargin = array.getDimensionPixelSize(R.styleable.CircleIndicator_ci_margin, -1);
            animResId = array.getResourceId(R.styleable.CircleIndicator_ci_animator, R.anim.scale_with_alpha);
            animReverseResId = array.getResourceId(R.styleable.CircleIndicator_ci_animator_reverse, -1);
            selectedResId = array.getResourceId(R.styleable.CircleIndicator_ci_drawable, R.drawable.p_day);
            unselectedResId = array.getResourceId(R.styleable.CircleIndicator_ci_drawable_unselected, R.drawable.p_night);
            array.recycle();
        }
        // Each size still at -1 becomes 8dp; at density 2.0 that is 16px.
        int size;
        if(dotWidth == -1)
            size = defaultDimension();
        else
            size = dotWidth;
        dotWidth = size;
        if(dotHeight == -1)
            size = defaultDimension();
        else
            size = dotHeight;
        dotHeight = size;
        if(itemMargin == -1)
            size = defaultDimension();
        else
            size = itemMargin;
        itemMargin = size;
    }

    // 8dp in pixels
    private int defaultDimension()
    {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 1.33, 8 * 1.33 =
        // 10.64, plus 0.5 is 11.14, which gives 11.
        return (int)((8F * getResources().getDisplayMetrics().density) + 0.5F);
    }

    /**
     * Each dot gets itemMargin on both sides, so neighbouring dots sit 2 * itemMargin apart and
     * the outer dots are inset by one margin.
     */
    private void addDot(int backgroundResId)
    {
        View view = new View(getContext());
        view.setBackgroundResource(backgroundResId);
        addView(view, dotWidth, dotHeight);
        LayoutParams layoutparams = (LayoutParams)view.getLayoutParams();
        layoutparams.leftMargin = itemMargin;
        layoutparams.rightMargin = itemMargin;
        view.setLayoutParams(layoutparams);
    }

    public final int getCurrentPosition()
    {
        return currentPosition;
    }

    @Override
    public final void onPageSelected(int position)
    {
        if(pageListener != null)
            pageListener.onPageSelected(position);
        // The old dot is reset before the new one is set, so when position equals currentPosition
        // the dot ends up selected. Both indexes must be existing children, because getChildAt
        // returns null outside the child count.
        getChildAt(currentPosition).setBackgroundResource(unselectedResId);
        getChildAt(position).setBackgroundResource(selectedResId);
        currentPosition = position;
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels)
    {
        if(pageListener != null)
            pageListener.onPageScrolled(position, offset, offsetPixels);
    }

    /**
     * The pager must already have an adapter, because getAdapter() is dereferenced without a
     * check. currentPosition is read from the pager before the old dots are removed.
     */
    public final void setViewPager(ViewPager pager)
    {
        viewPager = pager;
        currentPosition = viewPager.getCurrentItem();
        removeAllViews();
        int count = pager.getAdapter().getCount();
        if(count > 0)
        {
            // The first dot starts selected, then onPageSelected(currentPosition) moves the highlight to the
            // pager's real page.
            addDot(selectedResId);
            for(int index = 1; index < count; index++)
                addDot(unselectedResId);

        }
        // The pager keeps a single listener of this kind, so this replaces whatever it had; other
        // code has to go through setOnPageChangeListener.
        viewPager.setOnPageChangeListener(this);
        // With zero pages there are no dots, so selection is skipped and getChildAt is never asked
        // for a missing child.
        if(count > 0)
            onPageSelected(currentPosition);
    }

    /**
     * Throws NullPointerException before setViewPager. Registering this view with the pager again
     * keeps it as the pager's listener in front of the outside listener.
     */
    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
    {
        if(viewPager == null)
        {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        } else
        {
            pageListener = listener;
            viewPager.setOnPageChangeListener(this);
            return;
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
        if(pageListener != null)
            pageListener.onPageScrollStateChanged(state);
    }
}
