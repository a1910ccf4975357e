/*
 * Touch listener that consumes every touch event on its view by returning true, so the view's own
 * touch handling never runs.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.MotionEvent;
import android.view.View;

final class EqualizerTouchListener implements View.OnTouchListener {

	final EqualizerActivity activity;

	EqualizerTouchListener(EqualizerActivity equalizerActivity) {
		activity = equalizerActivity;
	}

	@Override
    public final boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
