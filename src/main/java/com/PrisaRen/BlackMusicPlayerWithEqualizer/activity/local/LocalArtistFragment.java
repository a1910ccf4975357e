/*
 * Shows one grouping of the local library as a list of Playlist entries, chosen by group. Group 0
 * builds two fixed rows, groups 1, 2, 3 and 5 load grouped entries, and any other value loads the
 * stored playlists. Group 4 also gets a header of counts, a create-playlist footer and drag
 * reordering. setGroup picks the icon, sets up header, footer and drag, reloads items and attaches
 * a new ArtistListAdapter, which reads its state back from this fragment. Until onCreateView has
 * set listView, setGroup only records the group and icon. Song changes refresh counts through
 * delayed runnables.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.lb.library.LogUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocalArtistFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DragSortListener {
	/**
	 * Swaps the two entries rather than moving one, renumbers every entry from 1 in list order and
	 * saves those positions. For example, dragging 0 to 2 in [A,B,C] gives [C,B,A] with positions
	 * 1, 2 and 3.
	 */
	@Override
	public void drag(int from, int to) {
		Collections.swap(items, from, to);
		for (int i = 0; i < items.size(); i++) {
			((Playlist) items.get(i)).setPosition(i + 1);
		}
		FavouriteManager.getInstance().savePlaylistPositions(items);
	}

	/**
	 * Counts are refreshed 500 ms later on this fragment's handler. Group 0 updates the
	 * recent-play row, group 4 updates the recent-play header count, and any other group does
	 * nothing.
	 */
	@Override
	public void onSongChanged(Song paramSong) {
		switch (group) {
		default:
			break;
		case 0:
			handler.postDelayed(new RecentRowCountRefreshRunnable(this), 500);
			break;
		case 4:
			handler.postDelayed(new RecentCountRefreshRunnable(this), 500);
			break;
		}
	}

	/**
	 * Items are reloaded before counting, so the list count in the header reflects the new list,
	 * and the adapter is notified to rebind from that same list.
	 */
	@Override
	public void refreshQueue() {
		items = loadList();
		if (group == 4) {
			recentPlayCount.setText(new StringBuilder(String
					.valueOf(FavouriteManager.getInstance()
							.getSongCount(-2))).append(countSuffix).toString());
			recentAddCount.setText(new StringBuilder(String
					.valueOf(FavouriteManager.getInstance()
							.getSongCount(-3))).append(countSuffix).toString());

			favouriteCount.setText(new StringBuilder(String
					.valueOf(FavouriteManager.getInstance().getSongCount(1)))
					.append(countSuffix).toString());
			listCount.setText("(" + adapter.getCount() + ")");
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Package-visible so that RecentCountRefreshRunnable can write to it.
	 */
	TextView recentPlayCount;
	private TextView recentAddCount;
	private TextView favouriteCount;
	private TextView listCount;
	LayoutInflater inflater;
	private DragSortListView listView;
	private View headerView;
	private View footerView;
	/**
	 * Drawable passed to AlbumArtLoader for every row; only setGroup assigns it.
	 */
	int iconRes;
	/**
	 * A space followed by the song-count label, built in onCreateView and null until then.
	 */
	String countSuffix;
	/**
	 * Starts at 0; setGroup changes it, and onSaveInstanceState stores it so a recreated fragment
	 * can restore it.
	 */
	int group = 0;
	/**
	 * Raw list of Playlist entries shared with the adapter and both runnables. Reloads replace the
	 * list, while drag and RecentRowCountRefreshRunnable change it in place.
	 */
	List items;
	ArtistListAdapter adapter;
	private Handler handler = new Handler();

	public static LocalArtistFragment newInstance() {
		return new LocalArtistFragment();
	}

	/**
	 * Group 0 builds two fixed entries from counts instead of a stored list. Their order matters,
	 * since RecentRowCountRefreshRunnable updates index 1. Any group without a case, including 4,
	 * falls back to getPlaylists(false).
	 */
	private ArrayList loadList() {
		ArrayList localArrayList;
		switch (group) {
		default:
			localArrayList = FavouriteManager.getInstance().getPlaylists(false);
			break;
		// Both rows are rebuilt on every load, so their counts are only as current as the last
		// loadList call.
		case 0:// local music
			localArrayList = new ArrayList();
			Playlist localPlaylist = new Playlist(-1);
			localPlaylist.setName(activity.getString(R.string.local_music));
			localPlaylist.setSongCount(FavouriteManager.getInstance()
					.getSongCount(-1));
			localArrayList.add(localPlaylist);
			localPlaylist = new Playlist(-2);
			localPlaylist.setName(activity.getString(R.string.recent_play));
			localPlaylist.setSongCount(FavouriteManager.getInstance()
					.getSongCount(-2));
			localArrayList.add(localPlaylist);
			break;
		case 1:// artist
			localArrayList = FavouriteManager.getInstance().getGroupEntries(-4);
			break;
		case 2://album
			localArrayList = FavouriteManager.getInstance().getGroupEntries(-5);
			break;
		case 3:// folder
			localArrayList = FavouriteManager.getInstance().getGroupEntries(-6);
			break;
		case 5:// genre
			localArrayList = FavouriteManager.getInstance().getGroupEntries(-8);
			break;
		}
		return localArrayList;
	}

	/**
	 * Before onCreateView, only group and iconRes change. onCreateView calls this again, and from
	 * then on each call rebuilds the list with a fresh adapter.
	 */
	public final void setGroup(int groupId) {
		group = groupId;
		switch (group) {
		default:
			iconRes = R.drawable.main_list_simple;
			break;
		case 0:
			iconRes = R.drawable.default_album_identify;
			break;
		case 1:
			iconRes = R.drawable.main_artist_simple;
			break;
		case 2:
			iconRes = R.drawable.main_album_simple;
			break;
		case 3:
			iconRes = R.drawable.main_folder_simple;
			break;
		case 5:
			iconRes = R.drawable.main_genre_simple;
			break;
		}
		if (listView != null) {
			listView.setDragEnabled(group == 4);
			if (group == 4) {
				headerView.setVisibility(View.VISIBLE);
				footerView.setVisibility(View.VISIBLE);
			} else {
				headerView.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
			}
			// Items are loaded before the adapter is attached, so the first getCount already sees
			// the new list.
			items = loadList();
			adapter = new ArtistListAdapter(this);
			listView.setAdapter(adapter);

			if (group == 4) {
				recentPlayCount.setText(new StringBuilder(String
						.valueOf(FavouriteManager.getInstance()
								.getSongCount(-2))).append(countSuffix)
						.toString());

				recentAddCount.setText(new StringBuilder(String
						.valueOf(FavouriteManager.getInstance()
								.getSongCount(-3))).append(countSuffix)
						.toString());

				favouriteCount
						.setText(new StringBuilder(String.valueOf(
								FavouriteManager.getInstance().getSongCount(1)))
								.append(countSuffix).toString());
				listCount.setText("(" + adapter.getCount() + ")");
			}
		}
	}

	/**
	 * Group 1 gives 2 and group 2 gives 1, while every other group gives -1.
	 */
	public int getMusicType() {
		int musicType = -1;
		switch (group) {
		case 1: // artist
			musicType = 2;
			break;
		case 2:// album
			musicType = 1;
			break;
		default:
			musicType = -1;
			break;
		}
		return musicType;
	}

	/**
	 * Each header tap builds a Playlist with the same id that getSongCount uses for that count
	 * (-2, -3 or 1) and a count of 0. The parent must be a MainTabFragment, or the cast throws.
	 */
	@Override
	public void onClick(View v) {
		Playlist localPlaylist;
		switch (v.getId()) {
		default:
			break;
		case R.id.playlist_recent_play:
			localPlaylist = new Playlist(-2, getString(R.string.recent_play), 0);
			((MainTabFragment) getParentFragment()).showPlaylist(localPlaylist);
			break;
		case R.id.playlist_recent_add:
			localPlaylist = new Playlist(-3, getString(R.string.recent_add), 0);
			((MainTabFragment) getParentFragment()).showPlaylist(localPlaylist);
			break;
		case R.id.playlist_favourite:
			localPlaylist = new Playlist(1, getString(R.string.my_favorite), 0);
			((MainTabFragment) getParentFragment()).showPlaylist(localPlaylist);
			break;
		}
	}

	/**
	 * Publishes this instance in MainTabFragment's static browseFragment field until onDestroy
	 * clears it.
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		MainTabFragment.browseFragment = this;
	}

	/**
	 * Header and footer are inflated and wired before setGroup runs, and the saved group is read
	 * first, so the first setGroup call with listView set shows the restored grouping.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		LogUtil.log("FragmentLocalArtist:onCreateView : " + this.toString());

		this.inflater = paramLayoutInflater;

		this.countSuffix = " " + activity.getString(R.string.des_all_music);
		View footView = paramLayoutInflater.inflate(
				R.layout.list_view_playlist_footview, null);
		this.footerView = footView
				.findViewById(R.id.playlist_footview);
		this.footerView.setOnClickListener(new PlaylistFooterClickListener(this));

		View view = paramLayoutInflater.inflate(
				R.layout.main_fragment_artist, null);
		this.listView = ((DragSortListView) view
				.findViewById(R.id.music_list));
		this.listView.setDragSortListener(this);
		this.listView.setOnItemClickListener(this);

		View headView = paramLayoutInflater.inflate(
				R.layout.main_fragment_artist_header, null);
		this.headerView = headView
				.findViewById(R.id.playlist_layout);
		this.recentPlayCount = ((TextView) this.headerView
				.findViewById(R.id.playlist_recent_play_count));

		this.recentAddCount = ((TextView) this.headerView
				.findViewById(R.id.playlist_recent_add_count));
		this.listCount = ((TextView) this.headerView
				.findViewById(R.id.playlist_list_count));
		this.favouriteCount = ((TextView) this.headerView
				.findViewById(R.id.playlist_favourite_count));
		this.headerView.findViewById(R.id.playlist_recent_play).setOnClickListener(this);
		this.headerView.findViewById(R.id.playlist_recent_add).setOnClickListener(this);
		this.headerView.findViewById(R.id.playlist_favourite).setOnClickListener(this);

		// The header is added as not selectable, so its own buttons handle taps, but it still
		// takes list position 0, which is why onItemClick subtracts one.
		this.listView.addHeaderView(headView, null, false);
		this.listView.addFooterView(footView);
		LogUtil.log("FragmentLocalArtist:onCreateView-->mList==null? "
				+ (this.listView == null));
		if (paramBundle != null) {
			this.group = paramBundle
					.getInt("FRAGMENTLOCALARTIST_GROUP");
		}
		setGroup(group);
		return view;
	}

	public final void onDestroy() {
		MainTabFragment.browseFragment = null;
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// the list has a header view, so positions are shifted by one
		((MainTabFragment) this.getParentFragment()).showPlaylist(adapter
				.getItemAt(position - 1));
	}

	/**
	 * Relies on the adapter built in onCreateView, and refreshes the header counts the same way
	 * refreshQueue does.
	 */
	public final void onResume() {
		super.onResume();
		items = loadList();
		adapter.notifyDataSetChanged();
		if (group == 4) {
			recentPlayCount.setText(new StringBuilder(String.valueOf(FavouriteManager
					.getInstance().getSongCount(-2))).append(countSuffix)
					.toString());

			recentAddCount.setText(new StringBuilder(String.valueOf(FavouriteManager
					.getInstance().getSongCount(-3))).append(countSuffix)
					.toString());

			favouriteCount
					.setText(new StringBuilder(String.valueOf(FavouriteManager
							.getInstance().getSongCount(1))).append(countSuffix)
							.toString());
			listCount.setText("(" + adapter.getCount() + ")");
		}
	}

	/**
	 * Returns without change until onCreateView has built the adapter. Unlike the other reload
	 * paths, it also asks MainTabFragment to refresh its counts.
	 */
	public final void reloadData() {
		if (adapter != null) {
			items = loadList();
			adapter.notifyDataSetChanged();
			if (group == 4) {
				recentPlayCount.setText(new StringBuilder(String
						.valueOf(FavouriteManager.getInstance()
								.getSongCount(-2))).append(countSuffix)
						.toString());

				recentAddCount.setText(new StringBuilder(String
						.valueOf(FavouriteManager.getInstance()
								.getSongCount(-3))).append(countSuffix)
						.toString());

				favouriteCount.setText(new StringBuilder(String.valueOf(
						FavouriteManager.getInstance().getSongCount(1)))
						.append(countSuffix).toString());
				listCount.setText("(" + adapter.getCount() + ")");
			}
			MainTabFragment.refreshCounts();
		}
	}

	/**
	 * Only rebinds the current items, without reloading them.
	 */
	@Override
	public void onDataChanged() {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Uses the same key that onCreateView reads back.
	 */
	public final void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			bundle.putInt("FRAGMENTLOCALARTIST_GROUP", group);
		}
	}
}
