package com.PrisaRen.BlackMusicPlayerWithEqualizer.view;

/**
 * Told by ColorProgressBar whenever its progress (0 to 1) changes, and whether the user caused it.
 */
public interface OnProgressChangedListener
{
	void onProgressChanged(ColorProgressBar bar, boolean fromUser, float value);
}
