/*
 * Handles the splash screen's skip link. If the launch intent carries a data URI whose path maps
 * to a scanned song, that song starts playing. The handler's pending work is then cleared and the
 * main screen opens.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

final class SkipClickListener implements View.OnClickListener {

	final WelcomeActivity activity;

	SkipClickListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onClick(View v) {
        Intent intent = activity.getIntent();
        if (intent != null && intent.getData() != null) {
            String filePath = intent.getData().getPath();
            if (filePath != null) {
                int songId = FavouriteManager.getInstance().getIdByPath(filePath);
                // Only ids above 0 count as found; 0 or less means the path is not in the library,
                // and a toast is shown instead.
                if (songId > 0) {
                    MusicPlayService.changeMusic(activity, new Playlist(-1), new Song(songId));
                    MusicPlayService.sendAction(activity, "music_action_start");
                } else {
                    Toast.makeText(activity, R.string.music_not_scanned, Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Clearing the handler first stops a queued delayed message from showing the ad and
        // navigating a second time after this click.
        activity.handler.removeCallbacksAndMessages(null);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.zoom_in, 0);
        activity.finish();
    }
}
