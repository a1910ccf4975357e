/*
 * Starts a load on the application-wide libraryLoader when run, so the call can be posted or
 * scheduled like any other task.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

final class MainLibraryRunnable implements Runnable {

	final MainActivity activity;

	MainLibraryRunnable(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
    public final void run() {
        MyApplication.libraryLoader.load();
    }
}
