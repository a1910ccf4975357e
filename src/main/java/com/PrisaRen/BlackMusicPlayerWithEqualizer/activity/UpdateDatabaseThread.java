/*
 * Runs a media scan with the false flag on a named background thread for the welcome screen. It
 * logs when the task starts and when it ends.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.lb.library.LogUtil;

final class UpdateDatabaseThread extends Thread {

	final WelcomeActivity activity;

	UpdateDatabaseThread(WelcomeActivity welcomeActivity, String name) {
		super(name);
		activity = welcomeActivity;
	}

	@Override
    public final void run() {
		LogUtil.log("WelcomeActivity", "启动任务");
        MediaScanner.scan(activity.getApplicationContext(), false);
        LogUtil.log("WelcomeActivity", "结束任务");
    }
}
