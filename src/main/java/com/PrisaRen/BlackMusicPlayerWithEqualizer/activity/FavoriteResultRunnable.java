/*
 * Reports the favourites result on the UI thread: a set_fav_tips toast on success, otherwise
 * list_contains_music. It then hides the progress dialog and clears the edit screen's selection.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.util.DialogHelper;
import com.lb.library.ToastUtil;

final class FavoriteResultRunnable implements Runnable {
	
    final AddToFavoriteThread thread;
	private final boolean success;

	FavoriteResultRunnable(AddToFavoriteThread addToFavoriteThread, boolean success) {
		super();
		thread = addToFavoriteThread;
		this.success = success;
	}

	@Override
	public final void run() {
		ToastUtil.show(thread.activity, success ? R.string.set_fav_tips
		        : R.string.list_contains_music);
		DialogHelper.dismiss();
		thread.activity.clearSelection();
	}
}
