package com.PrisaRen.BlackMusicPlayerWithEqualizer.playing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicQueue;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import java.util.List;

/** A library of three songs (Alpha, Beta, Gamma, 3 minutes each) and the player service. */
abstract class PlayingTestBase
{
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayService> service;
	List<Song> songs;

	@Before
	public void startService() throws Exception
	{
		TestMusic.addAndScan("Music", "Ann - Alpha", "Ann - Beta", "Ann - Gamma");
		PlayerSettings.getInstance().setSongSort(0);
		PlayerSettings.getInstance().setPlayMode(2);
		songs = FavouriteManager.getInstance().getSongs(new Playlist(-1));
		service = Robolectric.buildService(MusicPlayService.class).create();
	}

	@After
	public void stopService() throws Exception
	{
		if (service != null)
			service.destroy();
		TestMusic.settle();
	}

	static MusicPlayer player()
	{
		return MyApplication.instance.player;
	}

	static MusicQueue queue()
	{
		return player().getQueue();
	}

	static String current()
	{
		return queue().getCurrentTrack().getTitle();
	}

	/** Hands what the app sent to the player service to it, as the system would; returns the last action. */
	String deliver()
	{
		Intent last = TestMusic.deliver(service, 100);
		return last == null ? null : last.getAction();
	}

	void send(String action) throws Exception
	{
		MusicPlayService.sendAction(app, action);
		deliver();
	}

	/** Plays the song at index of the library list, as a tap in the song list does. */
	void play(int index) throws Exception
	{
		MusicPlayService.changeMusic(app, new Playlist(-1), songs.get(index));
		deliver();
		assertEquals(songs.get(index).getTitle(), current());
		assertTrue(player().isPlaying());
	}
}
