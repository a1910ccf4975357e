/*
 * Events a MusicPlayer reports: a track that failed to load, a change in its playing state, and
 * the position at each progress tick.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

public interface PlaybackListener
{

    public abstract void onLoadFailed(Song song);

    public abstract void onPlayingChanged(boolean playing);

    public abstract void onProgress(int position);
}
