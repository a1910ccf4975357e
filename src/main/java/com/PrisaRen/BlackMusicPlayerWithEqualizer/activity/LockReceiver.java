/*
 * Broadcast receiver that forwards every broadcast to the lock activity's screen-event handler,
 * ignoring the intent's action and extras.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LockReceiver extends BroadcastReceiver {

	final LockActivity activity;

	LockReceiver(LockActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public final void onReceive(Context context, Intent intent) {
        activity.onScreenEvent();
    }
}
