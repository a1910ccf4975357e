/*
 * Caches one playlist row's subviews, which PlaylistAdapter looks up once and keeps in the row's
 * tag so rebinding skips findViewById.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

final class PlaylistViewHolder
{
	ImageView image;
	TextView title;
	TextView extra;
	View menu;
	View dragImage;
	PlayStateView state;

	final PlaylistAdapter adapter;

	PlaylistViewHolder(PlaylistAdapter playlistAdapter)
	{
		adapter = playlistAdapter;
	}
}
