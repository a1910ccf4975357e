package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.AddToPlaylistDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;

/**
 * Opens AddToPlaylistDialog for the bound song with the fragment's localMusicPlaylist. It is shown
 * through the child fragment manager, so it belongs to that fragment.
 */
final class SongMenuListener implements android.view.View.OnClickListener {
    final SongAdapter adapter;
    private final Song song;

    SongMenuListener(SongAdapter songadapter, Song song1) {
        adapter = songadapter;
        song = song1;
    }

    public final void onClick(View view) {
        AddToPlaylistDialog.newInstance(song, adapter.fragment.localMusicPlaylist).show(adapter.fragment.getChildFragmentManager(), null);
    }
}
