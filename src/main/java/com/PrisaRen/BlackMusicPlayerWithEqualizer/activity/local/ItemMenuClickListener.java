/*
 * Opens the options dialog for the single playlist bound at construction, shown through the child
 * fragment manager of the fragment that owns the adapter.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.PlaylistOptionsDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;

final class ItemMenuClickListener implements View.OnClickListener {
	private final Playlist item;
	private final ArtistListAdapter owner;

	ItemMenuClickListener(final ArtistListAdapter owner, final Playlist item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		PlaylistOptionsDialog.newInstance(item).show(
				owner.owner.getChildFragmentManager(), null);
	}
}
