package com.PrisaRen.BlackMusicPlayerWithEqualizer.screens;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** What the screens' tests share: a library of three songs and the player service. */
abstract class ScreensTestBase
{
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayService> service;

	@After
	public void settle()
	{
		TestMusic.settle();
	}

	void addSongs() throws Exception
	{
		TestMusic.addAndScan("Music", "Ann - One", "Bob - Two", "Cat - Three");
	}

	/** Hands what was sent to the player service to it, as the system would; returns the last action. */
	String runService()
	{
		if (service == null)
			service = Robolectric.buildService(MusicPlayService.class).create();
		Intent last = TestMusic.deliver(service, 300);
		return last == null ? null : last.getAction();
	}

	void playAll()
	{
		MusicPlayService.changeMusic(app, new Playlist(-1), null);
		runService();
		assertTrue(MyApplication.instance.player.isPlaying());
	}
}
