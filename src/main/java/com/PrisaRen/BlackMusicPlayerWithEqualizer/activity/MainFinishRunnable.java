/*
 * Closes the main activity when run, so the finish can be posted or delayed as a task.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

final class MainFinishRunnable implements Runnable {

	final MainActivity activity;

	MainFinishRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
    public final void run() {
        activity.finish();
    }
}
