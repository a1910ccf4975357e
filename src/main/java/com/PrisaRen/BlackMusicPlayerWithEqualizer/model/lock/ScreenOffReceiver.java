package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for SCREEN_OFF by ScreenLockController, which decides whether the lock screen shows.
 */
final class ScreenOffReceiver extends BroadcastReceiver
{
	final ScreenLockController controller;

	ScreenOffReceiver(ScreenLockController controller)
	{
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		controller.showLockScreen(context);
	}
}
