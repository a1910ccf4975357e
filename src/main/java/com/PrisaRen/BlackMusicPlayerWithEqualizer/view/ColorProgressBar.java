/*
 * Draggable progress bar, horizontal or vertical, whose value is a fraction from 0 to 1.
 * onSizeChanged lays out the bar rectangle, the thumb bounds and, for vertical bars, a wider dark
 * track. updateProgress then derives the filled part and the thumb position from the value,
 * redraws and notifies the listener. A touch near the thumb drags it by relative movement, and a
 * touch elsewhere on the bar jumps the value to that point. Colours, thickness, thumb drawable,
 * orientation and the starting value come from XML attributes.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

public class ColorProgressBar extends View
{

    private int backgroundColor;
    /**
     * Thumb drawable states: disabled at zero progress, pressed while dragging, enabled otherwise.
     */
    private final int disabledStateSet[] = {
        -android.R.attr.state_enabled
    };
    private final int enabledStateSet[] = {
        android.R.attr.state_enabled
    };
    private boolean dragging;
    private final int pressedStateSet[] = {
        android.R.attr.state_pressed
    };
    /**
     * Touch handling assigns this field raw, but always calls updateProgress right after, which
     * clamps it back into 0..1.
     */
    private float progress;
    private int progressColor;
    private OnProgressChangedListener progressListener;
    private Drawable thumbDrawable;
    /**
     * Bar thickness in pixels, 6 by default; without a thumb it is also the measured size across
     * the bar.
     */
    private int barThickness;
    private boolean vertical;
    /**
     * backgroundRect is the whole bar, progressRect its filled part and trackRect the wider strip
     * behind vertical bars. onSizeChanged sets all three.
     */
    private RectF backgroundRect;
    private RectF progressRect;
    private RectF trackRect;
    /**
     * Thumb bounds: onSizeChanged fixes their size, and updateProgress only moves them with
     * offsetTo.
     */
    private Rect drawableBounds;
    /**
     * Last pointer position during a drag; each move applies the delta since the previous event,
     * not since the first down.
     */
    private PointF touchOrigin;
    private float radius;
    private Paint paint;
    public ColorProgressBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        barThickness = 6;
        vertical = false;
        progress = 0.0F;
        progressColor = 0xff0000ff;
        backgroundColor = 0xffcccccc;
        dragging = false;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.FILL);
        trackRect = new RectF();
        backgroundRect = new RectF();
        progressRect = new RectF();
        drawableBounds = new Rect();
        touchOrigin = new PointF();
        TypedArray typedarray = context.obtainStyledAttributes(attrs, R.styleable.ColorProgressBar);
        // Clamped right away, so an XML value such as 1.5 becomes 1.
        progress = clamp(typedarray.getFloat(R.styleable.ColorProgressBar_cpb_progress, progress));
        barThickness = typedarray.getDimensionPixelOffset(R.styleable.ColorProgressBar_cpb_barThickness, barThickness);
        thumbDrawable = typedarray.getDrawable(R.styleable.ColorProgressBar_cpb_thumb);
        progressColor = typedarray.getColor(R.styleable.ColorProgressBar_cpb_progressColor, progressColor);
        backgroundColor = typedarray.getColor(R.styleable.ColorProgressBar_cpb_backgroundColor, backgroundColor);
        vertical = typedarray.getBoolean(R.styleable.ColorProgressBar_cpb_vertical, vertical);
        typedarray.recycle();
        // barThickness / 2 is integer division, so a thickness of 7 gives a radius of 3.0, not
        // 3.5.
        radius = barThickness / 2;
    }

    /**
     * This is the only place that changes the fill and the thumb: it clamps, rebuilds
     * progressRect, moves the thumb, redraws and then notifies with fromUser. A vertical bar fills
     * from the bottom, so with top 10, height 100 and value 0.25 the fill starts at 10 + 100 *
     * 0.75 = 85. A horizontal bar with left 20, width 200 and value 0.5 fills to 120.
     */
    private void updateProgress(boolean fromUser, float value)
    {
        value = clamp(value);
        progress = value;
        float left = backgroundRect.left;
        float top;
        if(vertical)
            top = backgroundRect.top + backgroundRect.height() * (1.0F - value);
        else
            top = backgroundRect.top;
        float right;
        if(vertical)
            right = backgroundRect.right;
        else
            right = value * backgroundRect.width() + backgroundRect.left;
        progressRect.set(left, top, right, backgroundRect.bottom);
        // The thumb moves by value times the bar length from the view edge. backgroundRect is
        // inset by half the thumb, so the thumb's centre lands on the edge of the fill.
        if(vertical)
            drawableBounds.offsetTo(getPaddingLeft(), (int)(backgroundRect.height() * (1.0F - value)));
        else
            drawableBounds.offsetTo((int)(value * backgroundRect.width()), 0);
        invalidate();
        if(progressListener != null)
            progressListener.onProgressChanged(this, fromUser, value);
    }

    /**
     * NaN fails both comparisons and is returned unchanged.
     */
    private static float clamp(float value)
    {
        if(value > 1.0F)
            return 1.0F;
        float result = value;
        if(value < 0.0F)
            result = 0.0F;
        return result;
    }

    public final float getProgress()
    {
        return progress;
    }

    public final void setProgress(float value)
    {
        // Changes made in code reach the listener with fromUser false.
        updateProgress(false, value);
    }

    public final void setProgressListener(OnProgressChangedListener listener)
    {
        progressListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Drawing order is the dark track (vertical only), the full bar, the fill and the thumb on
        // top. The fill is skipped at zero progress.
        if(vertical)
        {
            paint.setColor(0xff262c3c);
            canvas.drawRect(trackRect, paint);
        }
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(backgroundRect, radius, radius, paint);
        if(progress > 0.0F)
        {
            paint.setColor(progressColor);
            canvas.drawRoundRect(progressRect, radius, radius, paint);
        }
        if(thumbDrawable != null)
        {
            if(progress == 0.0F)
                thumbDrawable.setState(disabledStateSet);
            else
            if(dragging)
                thumbDrawable.setState(pressedStateSet);
            else
                thumbDrawable.setState(enabledStateSet);
            thumbDrawable.setBounds(drawableBounds);
            thumbDrawable.draw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Only the size across the bar is forced. When the parent does not fix it exactly, it
        // becomes the thumb's intrinsic size or, without a thumb, barThickness; the length is
        // measured normally.
        if(vertical && android.view.View.MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY)
        {
            int size;
            if(thumbDrawable != null)
                size = thumbDrawable.getIntrinsicWidth();
            else
                size = barThickness;
            widthMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        } else
        if(!vertical && android.view.View.MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY)
        {
            int size;
            if(thumbDrawable != null)
                size = thumbDrawable.getIntrinsicHeight();
            else
                size = barThickness;
            heightMeasureSpec = android.view.View.MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // The thumb keeps its aspect ratio, scaled to the size across the bar. A 40x20 thumb on a
        // 30px-tall horizontal bar becomes 60x30. A vertical thumb fills the padded width and sits
        // at the bottom. Without a thumb the bounds are a square of the cross size, used only for
        // touch hit tests.
        if(thumbDrawable != null)
        {
            if(vertical)
            {
                int boundsLeft = getPaddingLeft();
                int boundsTop = h - (int)((float)thumbDrawable.getIntrinsicHeight() * (w - getPaddingLeft() - getPaddingRight()) / thumbDrawable.getIntrinsicWidth());
                int boundsRight = w - getPaddingRight();
                drawableBounds.set(boundsLeft, boundsTop, boundsRight, h);
            } else
            {
                drawableBounds.set(0, 0, (int)((float)thumbDrawable.getIntrinsicWidth() * h / thumbDrawable.getIntrinsicHeight()), h);
            }
        } else
        if(vertical)
            drawableBounds.set(0, h - w, w, h);
        else
            drawableBounds.set(0, 0, h, h);
        float left;
        float top;
        float right;
        float bottom;
        // The bar is centred across the view and inset at each end of its length by half the
        // thumb. For example, w 200 and a 30px-wide thumb give a bar from 15 to 185, so the thumb
        // never overhangs the view.
        if(vertical)
        {
            left = (w - barThickness) / 2.0F;
            if(thumbDrawable != null)
                top = drawableBounds.height() / 2.0F;
            else
                top = 0.0F;
            right = w - left;
            bottom = h - top;
        } else
        {
            if(thumbDrawable != null)
                left = drawableBounds.width() / 2.0F;
            else
                left = 0.0F;
            top = (h - barThickness) / 2.0F;
            right = w - left;
            bottom = h - top;
        }
        backgroundRect.set(left, top, right, bottom);
        if(vertical)
        {
            // The track widens the bar on each side by the smaller of dp2px(5) and 2px less than
            // the gap to the view edge. With w 20 and a 6px bar that gap term is (20 - 6) / 2 - 2
            // = 5.
            float margin = Math.min(com.lb.library.DensityUtil.dp2px(getContext(), 5F), (w - backgroundRect.width()) / 2.0F - 2.0F);
            trackRect.set(left - margin, 0.0F, right + margin, h);
        }
        // Reapplies the stored value to the new geometry, which also notifies the listener, with
        // fromUser false, on every size change.
        updateProgress(false, progress);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionevent)
    {
        // A disabled bar returns false and consumes no touches.
        boolean handled = false;
        if(isEnabled())
        {
            switch(motionevent.getAction())
            {
            case MotionEvent.ACTION_DOWN:
            {
                // Empty thumb bounds, as before the first layout, never start a drag, and the down
                // falls through to the jump checks below.
                float x = motionevent.getX();
                float y = motionevent.getY();
                // a touch within 30px around the thumb starts dragging
                if(drawableBounds.left < drawableBounds.right && drawableBounds.top < drawableBounds.bottom && x >= drawableBounds.left - 30 && x < drawableBounds.right + 30 && y >= drawableBounds.top - 30 && y < drawableBounds.bottom + 30)
                    handled = true;
                if(handled)
                {
                    touchOrigin.set(motionevent.getX(), motionevent.getY());
                    dragging = true;
                    invalidate();
                    break;
                }
                // A vertical bar measures up from the bottom, so y at backgroundRect.bottom gives
                // 0 and y at its top gives 1. Any enabled down, on the bar or not, reaches handled
                // = true and claims the rest of the gesture.
                if(vertical && motionevent.getY() <= backgroundRect.bottom && motionevent.getY() >= backgroundRect.top)
                {
                    progress = (backgroundRect.bottom - motionevent.getY()) / backgroundRect.height();
                    updateProgress(true, progress);
                    break;
                }
                if(!vertical && motionevent.getX() <= backgroundRect.right && motionevent.getX() >= backgroundRect.left)
                {
                    progress = (motionevent.getX() - backgroundRect.left) / backgroundRect.width();
                    updateProgress(true, progress);
                }
                break;
            }

            // The value moves by the pointer delta over the bar length: 20px right on a 200px bar
            // adds 0.1. A vertical bar subtracts because y grows downwards. Moves without a drag
            // return false.
            case MotionEvent.ACTION_MOVE:
                if(dragging)
                {
                    if(vertical)
                    {
                        progress = progress - (motionevent.getY() - touchOrigin.y) / backgroundRect.height();
                        updateProgress(true, progress);
                    } else
                    {
                        progress = progress + (motionevent.getX() - touchOrigin.x) / backgroundRect.width();
                        updateProgress(true, progress);
                    }
                    touchOrigin.set(motionevent.getX(), motionevent.getY());
                    break;
                }
                return handled;

            // Any other action, such as up or cancel, ends a drag and redraws the thumb unpressed.
            // Without a drag the event is returned unhandled.
            default:
                if(dragging)
                {
                    touchOrigin.set(motionevent.getX(), motionevent.getY());
                    dragging = false;
                    invalidate();
                    break;
                }
                return handled;
            }
            handled = true;
        }
        return handled;
    }
}
