package com.PrisaRen.BlackMusicPlayerWithEqualizer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

/**
 * One-row widget: cover, title and artist, previous, play/pause, next and a skin button that
 * steps through the three skins. The service draws it through update.
 */
public class Widget4x1 extends AppWidgetProvider
{
	/** Background of each skin, by skin index. */
	static final int[] SKIN_COLORS = { 0xE0202020, 0xE0183C5A, 0xE05A1838 };

	public static int skin = PlayerSettings.getInstance().getWidget4x1Skin();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		// A widget just placed asks the service for the current song.
		MusicPlayService.sendAction(context, "opraton_action_update_widget");
	}

	public static void update(Context context, Song song, boolean playing, int favouriteIcon, int mode)
	{
		RemoteViews views = createViews(context, R.layout.widget_4x1, song, playing, skin);
		views.setOnClickPendingIntent(R.id.widget_skin, skinIntent(context, 0));
		show(context, Widget4x1.class, views);
	}

	/**
	 * The views every size shares: skin, cover, title, artist and the three playing buttons.
	 */
	static RemoteViews createViews(Context context, int layout, Song song, boolean playing, int skinIndex)
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), layout);
		views.setInt(R.id.widget_layout, "setBackgroundColor", SKIN_COLORS[skinIndex]);
		views.setImageViewBitmap(R.id.widget_image, AlbumArtLoader.loadBitmap(song));
		views.setTextViewText(R.id.widget_title, song.getTitle());
		views.setTextViewText(R.id.widget_artist, song.getArtist());
		views.setImageViewResource(R.id.widget_play_pause,
				playing ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
		views.setOnClickPendingIntent(R.id.widget_previous, actionIntent(context, "music_action_previous"));
		views.setOnClickPendingIntent(R.id.widget_play_pause, actionIntent(context, "music_action_play_pause"));
		views.setOnClickPendingIntent(R.id.widget_next, actionIntent(context, "music_action_next"));
		return views;
	}

	static PendingIntent actionIntent(Context context, String action)
	{
		Intent intent = new Intent(context, MusicPlayService.class).setAction(action);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * type 0 steps the 4x1 skin, 1 the 4x2 skin.
	 */
	static PendingIntent skinIntent(Context context, int type)
	{
		Intent intent = new Intent(context, MusicPlayService.class).setAction("opraton_action_change_widget_skin");
		intent.putExtra("music_action_data", type);
		return PendingIntent.getService(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	static void show(Context context, Class<?> provider, RemoteViews views)
	{
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, provider)), views);
	}
}
