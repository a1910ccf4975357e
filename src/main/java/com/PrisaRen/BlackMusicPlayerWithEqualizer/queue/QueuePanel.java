/*
 * Wires the panel's views once, in the constructor: the list gets a MusicListAdapter with this
 * object as its row-click listener, and the clear, save and close buttons each get a listener
 * holding this panel or the activity. show switches visibility and reloads the list.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter.MusicListAdapter;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * The play-queue panel over the now-playing screen: the queue with the current song marked (a
 * tap plays a song, its button opens PlayMenuDialog), clear, save as a playlist and close.
 */
public final class QueuePanel implements AdapterView.OnItemClickListener
{
	final MusicPlayActivity activity;
	private final View view;
	private final MusicListAdapter adapter;

	public QueuePanel(MusicPlayActivity activity, View view)
	{
		this.activity = activity;
		this.view = view;
		adapter = new MusicListAdapter(activity);
		ListView list = (ListView) view.findViewById(R.id.queue_panel_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		view.findViewById(R.id.queue_panel_clear).setOnClickListener(new ClearClickListener(this));
		view.findViewById(R.id.queue_panel_save).setOnClickListener(new OpenDialogClickListener(this, activity));
		view.findViewById(R.id.queue_panel_close).setOnClickListener(new CloseClickListener(this, activity));
	}

	public void show(boolean show)
	{
		view.setVisibility(show ? View.VISIBLE : View.GONE);
		refresh();
	}

	public void refresh()
	{
		adapter.refresh();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View row, int position, long id)
	{
		// The row position is used directly as the queue index, so the adapter's rows must follow
		// queue order.
		MusicPlayService.changeMusicByIndex(activity, position);
	}
}
