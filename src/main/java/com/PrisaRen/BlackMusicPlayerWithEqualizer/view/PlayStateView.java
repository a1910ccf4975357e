package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small play-state indicator: a row of bars in one colour, shown on the row of the song that
 * plays. On other rows it takes the visibility given to setIdleVisibility (GONE unless set).
 */
public class PlayStateView extends View
{
	private static final float[] HEIGHTS = { 0.6f, 1f, 0.4f, 0.8f };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int barCount = 4;
	private int idleVisibility = GONE;
	private boolean playing;

	public PlayStateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		paint.setColor(0xff2694e3);
		setVisibility(idleVisibility);
	}

	public final void setPlaying(boolean playing)
	{
		this.playing = playing;
		setVisibility(playing ? VISIBLE : idleVisibility);
	}

	/**
	 * The visibility (View.INVISIBLE or View.GONE) the view takes while its song is not playing.
	 */
	public final void setIdleVisibility(int visibility)
	{
		idleVisibility = visibility;
		setPlaying(playing);
	}

	public final void setColor(int color)
	{
		paint.setColor(color);
		invalidate();
	}

	public final void setBarCount(int count)
	{
		barCount = count;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		int h = getHeight() - getPaddingTop() - getPaddingBottom();
		// Bars and gaps share the width: each bar twice as wide as a gap.
		float unit = w / (3f * barCount - 1);
		for (int i = 0; i < barCount; i++)
		{
			float left = getPaddingLeft() + i * 3 * unit;
			float top = getPaddingTop() + h * (1 - HEIGHTS[i % HEIGHTS.length]);
			canvas.drawRect(left, top, left + 2 * unit, getPaddingTop() + h, paint);
		}
	}
}
