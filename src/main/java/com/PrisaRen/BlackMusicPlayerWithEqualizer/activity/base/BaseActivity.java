package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.support.v4.app.FragmentActivity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin.SkinManager;

/**
 * Base of the app's screens. While resumed it joins the application's event list, so it hears
 * the player's events (a list change reaches it as onMusicListChanged), and it shows the chosen
 * skin as its background.
 */
public class BaseActivity extends FragmentActivity implements FragmentEvents
{
	/**
	 * The splash screen answers true: it keeps its own background and hears no player events.
	 */
	protected boolean isSplashMode()
	{
		return false;
	}

	/**
	 * Called when the service announces that a song list changed.
	 */
	public void onMusicListChanged()
	{
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (isSplashMode())
			return;
		SkinManager.applySkin(this);
		if (!MyApplication.instance.eventListeners.contains(this))
			MyApplication.instance.eventListeners.add(this);
	}

	@Override
	protected void onPause()
	{
		MyApplication.instance.eventListeners.remove(this);
		super.onPause();
	}

	@Override
	public void refreshQueue()
	{
		onMusicListChanged();
	}

	@Override
	public void refresh()
	{
	}

	@Override
	public void onSongChanged(Song song)
	{
	}

	@Override
	public void onLyricsChanged()
	{
	}

	@Override
	public void onPlayStarted()
	{
	}

	@Override
	public void onPositionChanged(int position)
	{
	}

	@Override
	public void onPlayingChanged(boolean playing)
	{
	}

	@Override
	public void refreshControls()
	{
	}
}
