/*
 * List adapter over the hosting CurrentListFragment's playlist field. The field is read live on
 * every call, so the fragment only needs to notify after swapping or changing it. Rows are
 * inflated once and reused through a view holder kept in the view tag. Each bind colours the row
 * by comparing its song with the fragment's currentSong and attaches a RemoveClickListener for
 * that song.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

final class CurrentListAdapter extends BaseAdapter
{
	

	private int artistColor;

	private int highlightColor;

	private LayoutInflater inflater;

	private int titleColor;

	public CurrentListAdapter(final CurrentListFragment fragment)
	{
		this.fragment = fragment;
		highlightColor = -11954701;
		titleColor = -12763843;
		artistColor = -8488061;
		inflater = LayoutInflater.from(this.fragment.activity);
	}

	private Song getSong(final int index)
	{
		return fragment.playlist.get(index);
	}
	
	@Override
	public final int getCount()
	{
		// A null playlist shows as an empty list.
		return fragment.playlist != null ? fragment.playlist.size() : 0;
	}

	@Override
	public final Object getItem(final int index)
	{
		return getSong(index);
	}

	@Override
	public final long getItemId(final int index)
	{
		// Ids are just positions, so an id shifts when songs before it are removed.
		return index;
	}

	@Override
	public final View getView(final int index, final View view,
			final ViewGroup viewGroup)
	{
		CurrentListViewHolder holder;
		View view_ = view;
		if (view_ == null)
		{
			view_ = inflater.inflate(
					R.layout.main_fragment_current_list_item, null);
			holder = new CurrentListViewHolder(this);
			holder.titleView = (TextView) view_
					.findViewById(R.id.current_list_music_title);
			holder.artistView = (TextView) view_
					.findViewById(R.id.current_list_music_artist);
			holder.removeView = view_.findViewById(R.id.current_list_remove);
			holder.stateView = (PlayStateView) view_
					.findViewById(R.id.current_list_state);
			// Colour and bar count are fixed for each row view, so they are set only at inflation
			// and not on each rebind.
			holder.stateView.setColor(highlightColor);
			holder.stateView.setBarCount(3);
			view_.setTag(holder);
		}
		else
		{
			holder = (CurrentListViewHolder) view_.getTag();
		}
		final Song music = getSong(index);
		// Only a row whose song equals the current one is drawn playing and in the highlight
		// colour. All other rows get the plain colours, which also resets recycled rows that were
		// highlighted before.
		if ((fragment.currentSong != null) 
				&& (fragment.currentSong.equals(music)))
		{
			holder.stateView.setPlaying(true);
			holder.titleView.setTextColor(highlightColor);
			holder.artistView.setTextColor(highlightColor);
		}
		else
		{
			holder.stateView.setPlaying(false);
			holder.titleView.setTextColor(titleColor);
			holder.artistView.setTextColor(artistColor);
		}
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		// A new listener is created on each bind, so a recycled row removes the song it now shows
		// and not the one it was first built for.
		holder.removeView.setOnClickListener(new RemoveClickListener(this, music));
		return view_;
	}

	/**
	 * Package-private so RemoveClickListener can reach the fragment's activity.
	 */
	final CurrentListFragment fragment;

}
