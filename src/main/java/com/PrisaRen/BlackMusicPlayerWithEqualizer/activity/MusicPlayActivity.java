/*
 * Keeps the now-playing screen in step with the player. onResume reads song, play state, position
 * and mode from the player itself. After that, service callbacks update the same views. The last
 * song reported is kept, and seeking and the progress bar are measured against its duration.
 * Buttons send action strings to MusicPlayService, and the queue opens as a panel or as a dialog.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.LrcFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.MusicMenuPopup;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.PlayModeController;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.CurrentListFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.QueuePanel;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.ColorProgressBar;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.OnProgressChangedListener;

/**
 * The now-playing screen: the current song, its position, the play controls, the lyrics pager
 * (LrcFragment) and the play-queue panel. It follows the player through the service's events.
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, OnProgressChangedListener
{
	private TextView titleView;
	private TextView artistView;
	private TextView positionView;
	private TextView durationView;
	private TextView modeView;
	private ImageView coverView;
	private ImageView playView;
	private ColorProgressBar progressBar;
	private QueuePanel panel;
	/**
	 * Last song reported; null until the first onSongChanged, which the seek and progress code
	 * check.
	 */
	private Song song;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// After a restart of the process the player is built before the lyrics pages need it.
		if (MyApplication.instance.player == null)
			MyApplication.libraryLoader.load();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_music_play);
		titleView = (TextView) findViewById(R.id.music_play_title);
		artistView = (TextView) findViewById(R.id.music_play_artist);
		positionView = (TextView) findViewById(R.id.music_play_position);
		durationView = (TextView) findViewById(R.id.music_play_duration);
		modeView = (TextView) findViewById(R.id.music_play_mode);
		coverView = (ImageView) findViewById(R.id.music_play_cover);
		playView = (ImageView) findViewById(R.id.music_play_play_pause);
		progressBar = (ColorProgressBar) findViewById(R.id.music_play_progress);
		progressBar.setProgressListener(this);
		// One listener for all six buttons; onClick tells them apart by id.
		for (int id : new int[] { R.id.music_play_previous, R.id.music_play_play_pause, R.id.music_play_next,
				R.id.music_play_mode, R.id.music_play_queue, R.id.music_play_queue_dialog })
			findViewById(id).setOnClickListener(this);
		panel = new QueuePanel(this, findViewById(R.id.queue_panel));
		// Only on first creation; after recreation the fragment manager restores LrcFragment, and
		// adding it again would give two.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().add(R.id.music_play_lrc_container, new LrcFragment()).commit();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MusicPlayer player = MyApplication.instance.player;
		// Reading the player here makes the screen right at once instead of waiting for the next
		// event.
		onSongChanged(player.getQueue().getCurrentTrack());
		onPlayingChanged(player.isPlaying());
		onPositionChanged(player.getPosition());
		refreshControls();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results of screens opened from the song menu are handled by MusicMenuPopup.
		MusicMenuPopup.onActivityResult(this, requestCode, resultCode, data);
	}

	public FragmentManager getDialogFragmentManager()
	{
		return getSupportFragmentManager();
	}

	public void showPanel(boolean show)
	{
		panel.show(show);
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.music_play_previous:
			MusicPlayService.sendAction(this, "music_action_previous");
			break;
		case R.id.music_play_play_pause:
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.music_play_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		case R.id.music_play_mode:
			// The action string is used exactly as the service spells it.
			MusicPlayService.sendAction(this, "opraton_action_change_mode");
			break;
		case R.id.music_play_queue:
			showPanel(true);
			break;
		case R.id.music_play_queue_dialog:
			CurrentListFragment.newInstance().show(getDialogFragmentManager(), null);
			break;
		default:
			break;
		}
	}

	@Override
	public void onProgressChanged(ColorProgressBar bar, boolean fromUser, float value)
	{
		// Progress set by code is ignored, as is any move before a song is known.
		if (fromUser && song != null)
		{
			// Fraction to ms: 0.25 of a 200000 ms song is 50000, shown as "0:50" and sent as the
			// seek target.
			int position = (int) (value * song.getDuration());
			positionView.setText(formatTime(position));
			MusicPlayService.sendActionWithValue(this, "music_action_seek", position);
		}
	}

	private static String formatTime(int ms)
	{
		// Whole seconds, then minutes:seconds; 125000 ms gives "2:05". Minutes do not roll into
		// hours: 3725000 gives "62:05".
		int seconds = ms / 1000;
		return String.format("%d:%02d", seconds / 60, seconds % 60);
	}

	@Override
	public void onSongChanged(Song song)
	{
		this.song = song;
		titleView.setText(song.getTitle());
		artistView.setText(song.getArtist());
		durationView.setText(formatTime(song.getDuration()));
		AlbumArtLoader.showCover(coverView, song);
		// The queue panel is redrawn so it marks the new song.
		panel.refresh();
	}

	/**
	 * The service sends the playing position in ms through this call.
	 */
	@Override
	public void onPositionChanged(int position)
	{
		positionView.setText(formatTime(position));
		// A length the scan did not find is measured when the song loads, after onSongChanged.
		if (song != null && song.getDuration() > 0)
		{
			// The duration is set again here because it may only be known after onSongChanged; the
			// check also avoids a division by zero.
			durationView.setText(formatTime(song.getDuration()));
			progressBar.setProgress((float) position / song.getDuration());
		}
	}

	@Override
	public void onPlayingChanged(boolean playing)
	{
		playView.setImageResource(playing ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
	}

	@Override
	public void refreshControls()
	{
		// The queue's play mode gives both the icon and the title of the mode button.
		PlayModeController mode = MyApplication.instance.player.getQueue().getPlaybackMode();
		modeView.setCompoundDrawablesWithIntrinsicBounds(mode.getModeIconWhite(), 0, 0, 0);
		modeView.setText(mode.getModeTitle());
	}

	@Override
	public void onMusicListChanged()
	{
		panel.refresh();
	}
}
