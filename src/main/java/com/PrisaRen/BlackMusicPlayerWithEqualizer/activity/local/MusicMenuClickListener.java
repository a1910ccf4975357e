/*
 * Opens the add-to-playlist dialog for one row's song, passing the owning fragment's current
 * playlist and showing the dialog in that fragment's child fragment manager; PlaylistAdapter binds
 * one instance to each row's menu button.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.AddToPlaylistDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

final class MusicMenuClickListener implements View.OnClickListener
{
	private final Song music;
	final PlaylistAdapter adapter;

	MusicMenuClickListener(PlaylistAdapter playlistAdapter, Song song)
	{
		this.adapter = playlistAdapter;
		this.music = song;
	}

	@Override
	public final void onClick(View paramView)
	{
		AddToPlaylistDialog.newInstance(this.music, adapter.owner.playlist).show(this.adapter.owner.getChildFragmentManager(), null);
	}
}
