/*
 * Caches the title, artist, menu and play-state views of one queue row, so MusicListAdapter can
 * rebind a recycled row without looking the views up again.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.view.View;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

final class MusicItemHolder {
	
	final MusicListAdapter adapter;

	TextView titleView;
	TextView extraView;
	View menuButton;
	PlayStateView stateView;

	MusicItemHolder(MusicListAdapter adapter) {
		this.adapter = adapter;
	}
}
