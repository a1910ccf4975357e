/*
 * Adds the selected songs to the favourites store on a background thread. It then notifies the
 * play service that lists changed and hands the boolean outcome to a FavoriteResultRunnable.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.util.ArrayList;

final class AddToFavoriteThread extends Thread {

	final ActivityEdit activity;
	private final ArrayList songs;

	AddToFavoriteThread(ActivityEdit activityEdit, ArrayList selectedSongs) {
		super();
		activity = activityEdit;
		songs = selectedSongs;
	}

	@Override
    public final void run() {
        boolean result = FavouriteManager.getInstance().addSongs(songs, 1);
        // 通知数据更新
        MusicPlayService.notifyListChanged(activity);
        // The toast and the selection reset touch views, so they are posted to the UI thread
        // instead of run here.
        activity.runOnUiThread(new FavoriteResultRunnable(this,result));
    }
}
