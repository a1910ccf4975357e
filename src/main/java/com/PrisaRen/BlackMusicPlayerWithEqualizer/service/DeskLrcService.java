/*
 * Holds one text view in an overlay window for the life of the service and feeds it from the app's
 * event listeners. onSongChanged reloads the lyrics through LrcLoader, onPositionChanged picks the
 * line to show, and onPlayingChanged hides the view while paused. onCreate adds the view,
 * registers the listener and replays the player's state; onDestroy undoes this.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.FragmentEvents;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Desk lyrics: while music plays, the current lyric line floats over other apps. It runs while
 * its setting is on and follows the player through the service's events.
 */
public final class DeskLrcService extends Service implements FragmentEvents
{
	/**
	 * Starts the service when desk lyrics are on, and stops it when they are off.
	 */
	public static void start(Context context)
	{
		// The same explicit intent serves start and stop, so calling this after the setting
		// changes brings the service in line with it.
		Intent intent = new Intent(context, DeskLrcService.class);
		if (PlayerSettings.getInstance().isDeskLrcEnabled())
			context.startService(intent);
		else
			context.stopService(intent);
	}

	private WindowManager windowManager;
	private TextView lineView;
	private TreeMap<Integer, String> lyrics;
	private Song song;

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		lineView = new TextView(this);
		lineView.setTextColor(0xff2694e3);
		lineView.setTextSize(20);
		lineView.setGravity(Gravity.CENTER);
		lineView.setShadowLayer(3, 1, 1, 0xff000000);
		// Uses TYPE_APPLICATION_OVERLAY from Android O and TYPE_PHONE before it. The flags let
		// focus and touches pass to whatever lies underneath.
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
						: WindowManager.LayoutParams.TYPE_PHONE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		params.gravity = Gravity.TOP;
		windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		windowManager.addView(lineView, params);
		MyApplication.instance.eventListeners.add(this);
		MusicPlayer player = MyApplication.instance.player;
		// Replays the current state so the line is right at once. onSongChanged must run before
		// onPositionChanged, which looks up the lyrics it loads; with no player the line stays
		// hidden.
		onPlayingChanged(player != null && player.isPlaying());
		if (player != null)
		{
			onSongChanged(player.getQueue().getCurrentTrack());
			onPositionChanged(player.getPosition());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// Each start re-checks the setting, including a restart by the system, which START_STICKY
		// asks for.
		if (!PlayerSettings.getInstance().isDeskLrcEnabled())
			stopSelf();
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		MyApplication.instance.eventListeners.remove(this);
		windowManager.removeView(lineView);
		super.onDestroy();
	}

	@Override
	public void onSongChanged(Song song)
	{
		this.song = song;
		lyrics = LrcLoader.read(this, song);
		// The old line stays blank until the next position update picks one from the new lyrics.
		lineView.setText("");
	}

	/**
	 * The song's lyrics file changed.
	 */
	@Override
	public void onLyricsChanged()
	{
		if (song != null)
			onSongChanged(song);
	}

	/**
	 * The service sends the playing position in ms through this call.
	 */
	@Override
	public void onPositionChanged(int position)
	{
		// floorEntry gives the last line starting at or before the position. With lines at 0 and
		// 12000 ms, 11500 shows the first and 12000 the second; without lyrics the text is blank.
		Map.Entry<Integer, String> line = lyrics == null ? null : lyrics.floorEntry(position);
		lineView.setText(line == null ? "" : line.getValue());
	}

	@Override
	public void onPlayingChanged(boolean playing)
	{
		lineView.setVisibility(playing ? View.VISIBLE : View.GONE);
	}

	@Override
	public void refresh()
	{
	}

	@Override
	public void onPlayStarted()
	{
	}

	@Override
	public void refreshControls()
	{
	}

	@Override
	public void refreshQueue()
	{
	}
}
