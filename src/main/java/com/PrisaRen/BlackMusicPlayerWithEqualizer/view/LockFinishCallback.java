package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

/**
 * Told by SlideUnlockView when the user has slid the lock screen open.
 */
public interface LockFinishCallback
{
	void onFinish();
}
