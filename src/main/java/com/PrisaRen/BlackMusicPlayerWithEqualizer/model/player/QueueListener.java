/*
 * Callbacks from MusicQueue: onQueueChanged when the track list changes, and onTrackChanged with
 * the new current song.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

public interface QueueListener
{

    public abstract void onQueueChanged();

    public abstract void onTrackChanged(Song song);
}
