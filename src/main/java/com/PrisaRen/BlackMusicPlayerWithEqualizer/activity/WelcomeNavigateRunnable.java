/*
 * Leaves the splash screen when the ad step calls back. If the screen was opened on a music file,
 * it plays the matching scanned song or shows a toast. It then drops pending handler messages and
 * opens the main screen with a zoom-in transition.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.widget.Toast;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

final class WelcomeNavigateRunnable implements Runnable {

	final WelcomeHandler handler;

	WelcomeNavigateRunnable(WelcomeHandler paramWelcomeHandler) {
		handler = paramWelcomeHandler;
	}

	@Override
    public final void run() {
        WelcomeActivity activity = handler.activity;
        Intent intent = activity.getIntent();
        if (intent != null && intent.getData() != null) {
            String filePath = intent.getData().getPath();
            if (filePath != null) {
                // The song is looked up by the URI path alone. Ids of 0 or less mean no match,
                // which gives the music_not_scanned toast instead of playback.
                int songId = FavouriteManager.getInstance().getIdByPath(filePath);
                if (songId > 0) {
                    MusicPlayService.changeMusic(activity, new Playlist(-1), new Song(songId));
                    MusicPlayService.sendAction(activity, "music_action_start");
                } else {
                    Toast.makeText(activity, R.string.music_not_scanned, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Clearing every queued message keeps a pending message 1 from touching the skip link
        // after the activity has gone.
        activity.handler.removeCallbacksAndMessages(null);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.zoom_in, 0);
        // Finishing is needed because this activity ignores back. Without it the splash would stay
        // beneath the main screen.
        activity.finish();
    }
}
