/*
 * Callback that closes the lock screen activity once the lock view reports that it has finished.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.LockFinishCallback;

final class LockFinishListener implements LockFinishCallback {

	
	final LockActivity activity;

	LockFinishListener(LockActivity lockActivity) {
		super();
		activity = lockActivity;
	}

	@Override
    public final void onFinish() {
        activity.finish();
    }
}
