/*
 * Draws the two-row widget from the shared 4x1 views, using its own layout and skin, then adds the
 * favourite button and a skin button that steps the 4x2 skin.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

/**
 * Two-row widget: what the 4x1 shows, plus the favourite button.
 */
public class Widget4x2 extends AppWidgetProvider
{
	public static int skin = PlayerSettings.getInstance().getWidget4x2Skin();

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		MusicPlayService.sendAction(context, "opraton_action_update_widget");
	}

	public static void update(Context context, Song song, boolean playing, int favouriteIcon, int mode)
	{
		RemoteViews views = Widget4x1.createViews(context, R.layout.widget_4x2, song, playing, skin);
		views.setImageViewResource(R.id.widget_favourite, favouriteIcon);
		views.setOnClickPendingIntent(R.id.widget_favourite,
				Widget4x1.actionIntent(context, "opraton_action_change_favourite"));
		// Uses request code 1, where the 4x1's skin button uses 0. The two intents differ only in
		// their extra, which PendingIntent matching ignores, so with a shared request code
		// FLAG_UPDATE_CURRENT would overwrite the other widget's extra.
		views.setOnClickPendingIntent(R.id.widget_skin, Widget4x1.skinIntent(context, 1));
		Widget4x1.show(context, Widget4x2.class, views);
	}
}
