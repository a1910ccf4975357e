/*
 * Draws the large widget from the shared 4x1 views, always with skin 0. It adds the favourite
 * button and a play-mode button whose icon follows the current mode; onUpdate asks the service to
 * redraw, as the other sizes do.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.widget.RemoteViews;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * Large widget: a big cover, the song, the playing buttons, favourite and the play mode.
 */
public class Widget4x4 extends AppWidgetProvider
{
	/** Mode icons by play mode 0..3, as PlayModeController orders them. */
	private static final int[] MODE_ICONS = { R.drawable.mode_single_cycle_white_selector,
			R.drawable.mode_list_white_selector, R.drawable.mode_list_cycle_white_selector,
			R.drawable.mode_random_white_selector };

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		MusicPlayService.sendAction(context, "opraton_action_update_widget");
	}

	public static void update(Context context, Song song, boolean playing, int favouriteIcon, int mode)
	{
		// Skin index 0 is the first entry of SKIN_COLORS; Widget4x4 keeps no skin setting and has
		// no skin button.
		RemoteViews views = Widget4x1.createViews(context, R.layout.widget_4x4, song, playing, 0);
		views.setImageViewResource(R.id.widget_favourite, favouriteIcon);
		views.setOnClickPendingIntent(R.id.widget_favourite,
				Widget4x1.actionIntent(context, "opraton_action_change_favourite"));
		// mode must be between 0 and 3; any other value throws ArrayIndexOutOfBoundsException
		// here, before the widget is shown.
		views.setImageViewResource(R.id.widget_mode, MODE_ICONS[mode]);
		views.setOnClickPendingIntent(R.id.widget_mode, Widget4x1.actionIntent(context, "opraton_action_change_mode"));
		Widget4x1.show(context, Widget4x4.class, views);
	}
}
