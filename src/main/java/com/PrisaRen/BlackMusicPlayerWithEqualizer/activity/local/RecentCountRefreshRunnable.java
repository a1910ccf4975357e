/*
 * Rewrites only the recent-play header count of LocalArtistFragment, as the count followed by
 * countSuffix. It is posted 500 ms after a song change in group 4, and the other header counts
 * stay as they were.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

final class RecentCountRefreshRunnable implements Runnable {
	private final LocalArtistFragment owner;

	RecentCountRefreshRunnable(final LocalArtistFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.recentPlayCount.setText(new StringBuilder(String
				.valueOf(FavouriteManager.getInstance().getSongCount(-2)))
				.append(owner.countSuffix).toString());
	}
}
