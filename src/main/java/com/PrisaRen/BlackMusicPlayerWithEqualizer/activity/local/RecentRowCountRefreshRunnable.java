/*
 * Updates the song count of the second entry in the owner's items, the recent-play row that group
 * 0 builds, then rebinds the list. The size check skips the update when that row does not exist.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

final class RecentRowCountRefreshRunnable implements Runnable {
	private final LocalArtistFragment owner;

	RecentRowCountRefreshRunnable(final LocalArtistFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		if (owner.items.size() > 1) {
			((Playlist) owner.items.get(1))
					.setSongCount(FavouriteManager.getInstance().getSongCount(
							-2));
			owner.adapter.notifyDataSetChanged();
		}
	}
}
