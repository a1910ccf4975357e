package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * The lock screen's slider. A slide starts on the thumb; let go at the end and the callback is
 * told, let go earlier and the thumb goes back to the start.
 */
public class SlideUnlockView extends SeekBar
{
	private LockFinishCallback callback;

	public SlideUnlockView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setLockFinishCallback(LockFinishCallback callback)
	{
		this.callback = callback;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		// At rest the thumb reaches getThumbOffset() past the left padding.
		if (action == MotionEvent.ACTION_DOWN && event.getX() > getPaddingLeft() + 2 * getThumbOffset())
			return false;
		boolean handled = super.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
		{
			if (getProgress() == getMax() && callback != null)
				callback.onFinish();
			else
				setProgress(0);
		}
		return handled;
	}
}
