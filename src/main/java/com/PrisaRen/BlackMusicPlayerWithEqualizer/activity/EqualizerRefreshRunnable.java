/*
 * When run, pushes the visualizer's current level into the equalizer activity's level display.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

final class EqualizerRefreshRunnable implements Runnable {

	final EqualizerActivity activity;

	EqualizerRefreshRunnable(EqualizerActivity equalizerActivity) {
		activity = equalizerActivity;
	}

	@Override
    public final void run() {
        activity.refreshLevel(activity.visualizer.getLevel());
    }
}
