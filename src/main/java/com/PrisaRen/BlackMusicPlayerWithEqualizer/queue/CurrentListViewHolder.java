package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

/**
 * Row views of the queue dialog that CurrentListAdapter keeps in the row's tag.
 */
final class CurrentListViewHolder
{
	final CurrentListAdapter adapter;
	TextView titleView;
	TextView artistView;
	View removeView;
	PlayStateView stateView;

	CurrentListViewHolder(final CurrentListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
