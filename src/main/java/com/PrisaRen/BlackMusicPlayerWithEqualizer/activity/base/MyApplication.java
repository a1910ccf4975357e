package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.AudioController;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the one player and the list of screens that hear its events, for the whole process.
 */
public class MyApplication extends Application
{
	public static MyApplication instance;

	/**
	 * True once the splash screen has run its first-start work in this process.
	 */
	public static boolean initialized;

	public static final LibraryLoader libraryLoader = new LibraryLoader();

	public static final SleepTimer sleepTimer = new SleepTimer();

	/**
	 * Built by libraryLoader or MusicPlayService, whichever comes first.
	 */
	public MusicPlayer player;

	public final List<FragmentEvents> eventListeners = new ArrayList<FragmentEvents>();

	/**
	 * Set before "opraton_action_exit": the service then releases the player and ends the process.
	 */
	public boolean exitRequested;

	/**
	 * Set as soon as the context exists: the manifest's receivers (the widgets read PlayerSettings
	 * when their class loads) may come before onCreate.
	 */
	@Override
	protected void attachBaseContext(Context base)
	{
		super.attachBaseContext(base);
		instance = this;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		AudioController.getInstance().init(this);
	}

	/**
	 * Loads the play queue saved in the library into the player and starts the service that plays
	 * it. The player exists as soon as load returns, so the screens can read its queue at once.
	 */
	public static final class LibraryLoader
	{
		public void load()
		{
			if (instance.player == null || instance.player.released)
				instance.player = new MusicPlayer(instance, instance.getMainLooper());
			instance.startService(new Intent(instance, MusicPlayService.class));
		}
	}

	/**
	 * Run when the sleep timer fires: once the sleep time set in PlayerSettings is reached, the
	 * timer is cleared and the app exits, which ends playback.
	 */
	public static final class SleepTimer
	{
		public void checkExpired()
		{
			long sleepTime = PlayerSettings.getInstance().getSleepTime();
			if (sleepTime > 0 && System.currentTimeMillis() >= sleepTime)
			{
				PlayerSettings.getInstance().setSleepTime(0L);
				instance.exitRequested = true;
				MusicPlayService.sendAction(instance, "opraton_action_exit");
			}
		}
	}
}
