package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

/**
 * Player callbacks sent to every fragment in the application's event list.
 */
public interface FragmentEvents
{
	void refresh();

	void onSongChanged(Song paramSong);
	void onLyricsChanged();
	void onPlayStarted();
	void onPositionChanged(int paramInt);
	void onPlayingChanged(boolean paramBoolean);
	void refreshControls();
	void refreshQueue();
}
