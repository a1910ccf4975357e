package com.PrisaRen.BlackMusicPlayerWithEqualizer.screens;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;

/** What the screens' tests share: a library of three songs and the player service. */
abstract class ScreensTestBase
{
	final Application app = RuntimeEnvironment.getApplication();
	ServiceController<MusicPlayService> service;

	void addSongs() throws Exception
	{
		TestMusic.addAndScan("Music", "Ann - One", "Bob - Two", "Cat - Three");
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Hands what was sent to the player service to it, as the system would; returns the last action. */
	String runService()
	{
		if (service == null)
			service = Robolectric.buildService(MusicPlayService.class).create();
		String action = null;
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
		{
			if (intent.getComponent().getClassName().equals(MusicPlayService.class.getName()))
			{
				action = intent.getAction();
				service.get().onStartCommand(intent, 0, 1);
			}
		}
		idle();
		return action;
	}

	void playAll()
	{
		MusicPlayService.changeMusic(app, new Playlist(-1), null);
		runService();
		assertTrue(MyApplication.instance.player.isPlaying());
	}
}
