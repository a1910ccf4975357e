/*
 * Callbacks that registered listeners such as BaseFragment receive for song, lyrics, position and
 * play-state changes, plus control and queue refreshes.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

public interface FragmentEvents
{
	void refresh();

	void onSongChanged(Song song);
	void onLyricsChanged();
	void onPlayStarted();
	void onPositionChanged(int position);
	void onPlayingChanged(boolean playing);
	void refreshControls();
	void refreshQueue();
}
