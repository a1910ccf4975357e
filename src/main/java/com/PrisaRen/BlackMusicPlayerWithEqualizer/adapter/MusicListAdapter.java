/*
 * Feeds a ListView with the tracks of the application player's queue. Each row shows the title and
 * artist, and the row at the queue's current index is highlighted and marked as playing. Each
 * row's menu button opens a play menu for its song through PlayMenuClickListener. refresh re-reads
 * the queue's track list and redraws the rows.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicQueue;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

import java.util.ArrayList;

public final class MusicListAdapter extends BaseAdapter{
	/**
	 * Package-visible so PlayMenuClickListener can reach the activity's fragment manager.
	 */
	MusicPlayActivity activity;
	private MusicQueue queue;
	private LayoutInflater inflater;
	private ArrayList<Song> items;

	public MusicListAdapter(MusicPlayActivity activity) {
		this.activity = activity;
		this.queue = MyApplication.instance.player.getQueue();
		this.inflater = activity.getLayoutInflater();
		items = queue.getTracks();
	}

	private Song getMusicAt(int position) {
		return items.get(position);
	}

	/**
	 * Replaces the held list with whatever the queue now returns, then redraws.
	 */
	public final void refresh() {
		items = queue.getTracks();
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return getMusicAt(position);
	}

	@Override
	public final long getItemId(int position) {
		// The id is simply the row position.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		MusicItemHolder holder;
		// The first use of a row inflates it and stores its views in a holder tag. Recycled rows
		// reuse that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.popup_list_item, null);
			holder = new MusicItemHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.music_item_title);
			holder.extraView = (TextView) convertView
					.findViewById(R.id.music_item_extra);
			holder.menuButton = convertView
					.findViewById(R.id.music_item_remove);
			holder.stateView = (PlayStateView) convertView
					.findViewById(R.id.music_item_state);
			convertView.setTag(holder);
		} else {
			holder = (MusicItemHolder) convertView.getTag();
		}

		Song song = getMusicAt(position);
		holder.titleView
				.setText(song.getTitle());
		// The playing item is highlighted
		holder.titleView.setTextColor(position == queue
				.getCurrentIndex() ? 0xff2694e3
				: 0xffffffff);
		// Only the row whose position equals the queue's current index shows the playing state.
		// Every other row clears it, which matters for recycled views.
		holder.stateView.setPlaying(queue.getCurrentIndex() == position);
		holder.extraView
				.setText(song.getArtist());
		// A new listener is built on each bind so the menu acts on this row's song, not the song a
		// recycled view showed before.
		holder.menuButton.setOnClickListener(new PlayMenuClickListener(this,
				song));
		return convertView;
	}

}
