/*
 * Shows a lock screen that can appear over the keyguard. It shows the current song and offers
 * previous, play/pause and next. Button taps go to MusicPlayService as action strings. The song
 * and play state are read from the player at creation and again on each screen-on broadcast. The
 * views also take onSongChanged and onPlayingChanged events.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.SlideUnlockView;

/**
 * The lock screen that ScreenLockController opens when the screen goes off during playback: the
 * song, previous, play/pause and next, and a slider that closes it.
 */
public class LockActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private TextView artistView;
	private Button playPauseButton;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
	 * activity.
	 */
	private BroadcastReceiver screenReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Lets the window show above the keyguard instead of behind it.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.activity_lock);
		titleView = (TextView) findViewById(R.id.lock_title);
		artistView = (TextView) findViewById(R.id.lock_artist);
		playPauseButton = (Button) findViewById(R.id.lock_play_pause);
		playPauseButton.setOnClickListener(this);
		findViewById(R.id.lock_previous).setOnClickListener(this);
		findViewById(R.id.lock_next).setOnClickListener(this);
		((SlideUnlockView) findViewById(R.id.lock_slide)).setLockFinishCallback(new LockFinishListener(this));
		screenReceiver = new LockReceiver(this);
		// LockReceiver gets only screen-on broadcasts.
		registerReceiver(screenReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
		// Fills the views once now, before any screen-on event arrives.
		onScreenEvent();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	/** The screen came on (or the screen opened): shows the song and the play state as they are. */
	void onScreenEvent() {
		MusicPlayer player = MyApplication.instance.player;
		// With no player yet, the views keep their layout text.
		if (player != null) {
			onSongChanged(player.getQueue().getCurrentTrack());
			onPlayingChanged(player.isPlaying());
		}
	}

	@Override
	public void onSongChanged(Song song) {
		// The song is expected to be non-null here.
		titleView.setText(song.getTitle());
		artistView.setText(song.getArtist());
	}

	@Override
	public void onPlayingChanged(boolean playing) {
		playPauseButton.setText(playing ? R.string.lock_pause : R.string.lock_play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lock_previous:
			// Each button sends its action string to MusicPlayService; the screen changes only
			// when the player's events come back.
			MusicPlayService.sendAction(this, "music_action_previous");
			break;
		case R.id.lock_play_pause:
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.lock_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		default:
			break;
		}
	}
}
