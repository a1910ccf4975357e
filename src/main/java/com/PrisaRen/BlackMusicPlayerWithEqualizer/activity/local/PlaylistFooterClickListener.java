/*
 * Opens CreatePlaylistDialog with arguments null, null and 0 when the footer is tapped, shown in
 * the owning LocalArtistFragment's child fragment manager.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.CreatePlaylistDialog;

final class PlaylistFooterClickListener implements
		View.OnClickListener {
	private final LocalArtistFragment owner;

	PlaylistFooterClickListener(final LocalArtistFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		CreatePlaylistDialog.newInstance(null, null, 0).show(
				owner.getChildFragmentManager(), null);
	}
}
