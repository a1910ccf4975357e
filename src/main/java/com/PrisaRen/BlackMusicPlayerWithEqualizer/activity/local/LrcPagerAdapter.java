/*
 * Feeds the lyrics pager one LrcView per song and keeps the live views by page position, so the
 * fragment can reach the page at a given position. setSongs swaps in a new list, and because every
 * page reports POSITION_NONE, the pager drops and rebuilds all of its pages.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcView;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per queued song, each an LrcView with that song's lyrics, tagged with the song's path.
 */
public final class LrcPagerAdapter extends PagerAdapter
{
	private final LrcFragment fragment;
	private final LayoutInflater inflater;
	private ArrayList<Song> songs = new ArrayList<Song>();
	/**
	 * Holds only the pages the pager currently keeps alive; getLrcView returns null for a position
	 * that has no page built.
	 */
	final SparseArray<LrcView> lrcViews = new SparseArray<LrcView>();

	public LrcPagerAdapter(LrcFragment fragment, LayoutInflater inflater)
	{
		this.fragment = fragment;
		this.inflater = inflater;
	}

	public List<Song> getSongs()
	{
		return songs;
	}

	public void setSongs(ArrayList<Song> songs)
	{
		this.songs = songs;
		notifyDataSetChanged();
	}

	public Song getSong(int position)
	{
		return songs.get(position);
	}

	public LrcView getLrcView(int position)
	{
		return lrcViews.get(position);
	}

	@Override
	public int getCount()
	{
		return songs.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Pages are rebuilt whenever the songs change.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		LrcView view = (LrcView) inflater.inflate(R.layout.music_play_lrc_item, container, false);
		Song song = songs.get(position);
		view.setTag(song.getPath());
		// A new page follows the fragment's current show or hide state, so pages built while
		// lyrics are hidden stay hidden too.
		view.setVisibility(fragment.lrcVisible ? View.VISIBLE : View.GONE);
		LrcLoader.load(song, view);
		container.addView(view);
		lrcViews.put(position, view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		// Compared by identity: after a rebuild, a newer view may already sit under the same
		// position, and it must not be dropped along with the old one.
		if (lrcViews.get(position) == object)
			lrcViews.remove(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}
}
