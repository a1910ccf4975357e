package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x1;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x2;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x4;

/**
 * Pushes one song's state to the notification, the remote control and all three widget sizes.
 */
final class WidgetUpdateTask implements Runnable
{

    final MusicPlayService service;
    private final boolean isPlaying;
    private final int playbackMode;
    private final Song song;

    WidgetUpdateTask(MusicPlayService playService, Song currentSong, boolean playing, int playbackMode)
    {
        service = playService;
        song = currentSong;
        isPlaying = playing;
        this.playbackMode = playbackMode;
    }

    @Override
    public final void run()
    {
        // Every widget gets the same favourite icon. A null song fails here, before anything is
        // updated.
        int favouriteIcon;
        if(FavouriteManager.getInstance().isFavourite(song.getId()))
            favouriteIcon = R.drawable.music_play_favourite_gray_selected;
        else
            favouriteIcon = R.drawable.music_play_favourite_gray;
        // The notification is posted first, then the remote control, then the widgets, which all
        // receive the same playing flag and play mode.
        MusicPlayService.showForegroundNotification(service, song);
        service.remoteControl.updateMetadata(song);
        Widget4x4.update(service.getApplicationContext(), song, isPlaying, favouriteIcon, playbackMode);
        Widget4x1.update(service.getApplicationContext(), song, isPlaying, favouriteIcon, playbackMode);
        Widget4x2.update(service.getApplicationContext(), song, isPlaying, favouriteIcon, playbackMode);
    }
}
