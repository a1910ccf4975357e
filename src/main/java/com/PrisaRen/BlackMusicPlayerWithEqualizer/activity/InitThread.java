/*
 * Runs first-launch setup off the UI thread: a media scan and the initial settings. It then tells
 * the welcome handler to proceed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

final class InitThread extends Thread {

	final WelcomeActivity activity;
		
	InitThread(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
    public final void run() {
        long start = System.currentTimeMillis();
        // 首次启动，扫描
        MediaScanner.scan(activity.getApplicationContext());
        // 设置首次启动各项属性
        PlayerSettings.getInstance().applyInitialSettings();
        long deltaTime = System.currentTimeMillis() - start;
        // Keeps the splash up for at least two seconds in total. For example, 500 ms of setup
        // waits 1500 ms, while 2500 ms clamps the wait to 0.
        long waitTime = Math.max(0, 2000 - deltaTime);
        activity.handler.sendEmptyMessageDelayed(0, waitTime);
    }
}
