/*
 * Click handler for a queue row's remove button. It keeps the song bound when the row was drawn
 * and asks MusicPlayService to remove it, using the list fragment's activity as context.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

final class RemoveClickListener implements View.OnClickListener
{
	

	RemoveClickListener(final CurrentListAdapter adapter, final Song music)
	{
		
		this.adapter = adapter;
		this.song = music;
	}

	@Override
	public final void onClick(final View view)
	{
		MusicPlayService.removeMusic(this.adapter.fragment.activity,
				this.song);
	}

	final CurrentListAdapter adapter;

	private final Song song;
}
