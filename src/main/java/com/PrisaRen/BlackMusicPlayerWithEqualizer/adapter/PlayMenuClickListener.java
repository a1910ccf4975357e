/*
 * Opens the play menu dialog for one song when a queue row's menu button is tapped. It uses the
 * fragment manager of the adapter's activity.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.PlayMenuDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

final class PlayMenuClickListener implements View.OnClickListener {
	
	final  MusicListAdapter adapter;
	private final Song music;

	PlayMenuClickListener(MusicListAdapter adapter,
			Song music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public final void onClick(View v) {
		// The dialog is tagged "DialogPlayMenu" in the fragment manager.
		PlayMenuDialog.newInstance(music).show(adapter.activity.getSupportFragmentManager(), "DialogPlayMenu");
	}

}
