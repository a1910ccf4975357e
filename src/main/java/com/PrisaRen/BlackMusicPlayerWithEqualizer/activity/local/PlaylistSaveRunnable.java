/*
 * Writes the owning fragment's current song list to FavouriteManager under its playlist id,
 * reading items and playlist when run, not when constructed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

final class PlaylistSaveRunnable implements Runnable
{
	final LocalMusicFragment owner;

	PlaylistSaveRunnable(LocalMusicFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public final void run()
	{
		FavouriteManager.getInstance().savePlaylistItems(owner.items, owner.playlist.getId());
	}
}
