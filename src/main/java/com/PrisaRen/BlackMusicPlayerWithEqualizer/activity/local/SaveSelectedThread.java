/*
 * Background worker that collects the checked songs, adds only those not already in the playlist,
 * and then hands back to the UI thread.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.util.ArrayList;

final class SaveSelectedThread extends Thread {
    final AddToListFragment fragment;

    SaveSelectedThread(AddToListFragment addtolistfragment) {
        fragment = addtolistfragment;
    }

    public final void run() {
        ArrayList selected = new ArrayList();
        for (int i = 0; i < fragment.selectFlags.length; i++)
            if (fragment.selectFlags[i])
                selected.add((Song) fragment.songs.get(i));

        // Removes songs already in the playlist, using the list's equals-based removal, because
        // select-all may have flagged them.
        selected.removeAll(fragment.existingSongs);
        // Nothing is written and no change is broadcast when every checked song was already
        // present or none was checked. Navigation still happens below.
        if (!selected.isEmpty()) {
            FavouriteManager.getInstance().addSongs(selected, fragment.playlist.getId());
            MusicPlayService.notifyListChanged(fragment.activity);
        }
        // Dialog dismissal and navigation touch views, so they are posted to the UI thread.
        fragment.activity.runOnUiThread(new SaveCompleteRunnable(this));
    }
}
