/*
 * Drives the splash sequence. Message 0 schedules message 1 two seconds later and shows an ad that
 * moves on through WelcomeNavigateRunnable. Any other message reveals the skip link.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.PrisaRen.common.AdManager;

final class WelcomeHandler extends Handler {

	final WelcomeActivity activity;

	WelcomeHandler(WelcomeActivity welcomeActivity) {
		activity = welcomeActivity;
	}

	@Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            removeMessages(1);
            sendEmptyMessageDelayed(1, 2000);
            AdManager.getInstance().showAd(activity, new WelcomeNavigateRunnable(this));
        } else {
            activity.skipView.setVisibility(View.VISIBLE);
        }
    }
}
