/*
 * Shows the songs of one Playlist, loaded through FavouriteManager, and keeps the current track's
 * row marked while this playlist is the one playing. onInitData, onRestoreState or setPlaylist
 * sets playlist, and updateHeader then sets drag and the add-songs button from its id. reloadData
 * loads items and the selected index into PlaylistAdapter. A song change repaints only the visible
 * rows involved, or reloads after 500 ms for the list with id -2 when another list is playing.
 * Taps start playback, shuffle, open the editor or open AddToListFragment.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityEdit;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;
import com.lb.library.LogUtil;
import com.lb.library.TraceUtil;
import com.mobeta.android.dslv.DragSortListView;

import java.util.Collections;
import java.util.List;

public final class LocalMusicFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, DragSortListView.DragSortListener {
	private DragSortListView listView;
	private View addSongsButton;
	Playlist playlist;
	private PlaylistAdapter adapter;
	LayoutInflater inflater;
	/**
	 * Decides whether drags swap the play queue and whether song changes move the row highlight.
	 * updateHeader sets it with equals, while refreshQueue sets it by comparing ids.
	 */
	boolean isPlayingList;
	/**
	 * Drag-handle background for the current track's row; onSongChanged paints normalColor, which
	 * starts at 0, onto the previous row.
	 */
	int selectedColor;
	private View emptyView;
	/**
	 * Created in onCreate and used only to run PlaylistSaveRunnable from onDataChanged.
	 */
	private com.lb.library.image.ImageLoader imageLoader;
	List items;
	int normalColor = 0;
	private View shuffleButton;
	private Handler handler = new Handler();

	public static LocalMusicFragment newInstance() {
		return new LocalMusicFragment();
	}

	/**
	 * playlist must be non-null here, because the null check only guards isPlayingList. The
	 * add-songs button is shown only for positive ids.
	 */
	private void updateHeader() {
		isPlayingList = playlist != null && playlist.equals(getPlayingPlaylist());
		if (playlist.getId() > 0) {
			listView.setDragEnabled(true);
			addSongsButton.setVisibility(View.VISIBLE);
		} else {
			listView.setDragEnabled(false);
			addSongsButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Swaps in memory only and saves nothing, unlike LocalArtistFragment. A null list is ignored.
	 * While this list is the one playing, the play queue swaps the same two songs.
	 */
	@Override
	public void drag(int from, int to) {
		if (items != null) {
			Collections.swap(items, from, to);
			if (isPlayingList)
				MusicPlayService.swapMusic(activity, from, to);
		}
	}

	@Override
	protected void onRestoreState(Bundle paramBundle) {
		playlist = (Playlist) paramBundle.getSerializable("set");
		updateHeader();
	}

	/**
	 * The adapter's selected index moves first, then the old and new rows are repainted directly
	 * if they are on screen. Adapter positions become child indexes by subtracting the first
	 * visible position: with first visible 10, old index 12 is child 2 and gets cleared, while
	 * index 8 becomes -2 and is skipped. A song missing from items gives -1, which is always
	 * skipped.
	 */
	@Override
	public void onSongChanged(Song paramSong) {
		if (isPlayingList) {
			int newIndex = items.indexOf(paramSong);
			int oldIndex = adapter.selectedIndex;
			adapter.setSelectedIndex(newIndex);
			int count = listView.getChildCount();
			oldIndex = oldIndex - listView.getFirstVisiblePosition();
			if ((oldIndex >= 0) && (oldIndex < count)) {
				listView.getChildAt(oldIndex).findViewById(R.id.drag_handle)
						.setBackgroundColor(normalColor);
				((PlayStateView) listView.getChildAt(oldIndex).findViewById(
						R.id.music_item_state)).setPlaying(false);
			}
			newIndex = newIndex - listView.getFirstVisiblePosition();
			if ((newIndex >= 0) && (newIndex < count)) {
				listView.getChildAt(newIndex).findViewById(R.id.drag_handle)
						.setBackgroundColor(selectedColor);
				((PlayStateView) listView.getChildAt(newIndex).findViewById(
						R.id.music_item_state)).setPlaying(true);
			}
		} else {
			if (playlist.getId() == -2)
				handler.postDelayed(new LocalMusicRefreshRunnable(this), 500);
		}
	}

	/**
	 * Before listView exists, this only stores the playlist; afterwards it reapplies the header
	 * rules and reloads the songs.
	 */
	public final void setPlaylist(Playlist paramPlaylist) {
		playlist = paramPlaylist;
		if (listView != null) {
			updateHeader();
			reloadData();
		}
	}

	@Override
	public void onSaveState(Bundle paramBundle) {
		paramBundle.putSerializable("set", playlist);
	}

	/**
	 * Reloads, then calls onSongChanged to reapply the current-track highlight to the fresh list.
	 */
	@Override
	public void refreshQueue() {
		isPlayingList = (getPlayingPlaylist().getId() == playlist.getId() ? true : false);
		reloadData();
		onSongChanged(getQueue().getCurrentTrack());
	}

	@Override
	protected void onInitData() {
		playlist = new Playlist(-1, getString(R.string.local_music), 0);
		updateHeader();
	}

	/**
	 * Rebinds without reloading, and while this list plays it resyncs the selection to the current
	 * track. The save task runs whether or not the adapter exists.
	 */
	@Override
	public void onDataChanged() {
		if (adapter != null) {
			if (isPlayingList) {
				adapter.setSelectedIndex(items.indexOf(getQueue()
						.getCurrentTrack()));
				TraceUtil.trace("onTouchFinished");
			}
			adapter.notifyDataSetChanged();
		}
		imageLoader.execute(new PlaylistSaveRunnable(this));
	}

	/**
	 * Needs the views from onCreateView. A null or empty list shows the empty view and disables
	 * shuffleButton, and a null list selects index 0.
	 */
	public final void reloadData() {
		boolean enabled = false;
		items = FavouriteManager.getInstance().getSongs(playlist);
		// indexOf gives -1 when the current track is not in this list.
		adapter.setSelectedIndex(items != null ? items.indexOf(getQueue()
				.getCurrentTrack()) : 0);
		adapter.notifyDataSetChanged();
		int emptyState = !(items != null && items.size() != 0) ? 1 : 0;
		emptyView.setVisibility(emptyState != 0 ? View.VISIBLE : View.GONE);
		shuffleButton.setEnabled(!(emptyState != 0) ? true : enabled);
	}

	/**
	 * Gives 0 for ids of 0 or below other than -2; for example, id -1 gives 0. Positive ids, -2
	 * and a null playlist give -1.
	 */
	public int getMusicType() {
		return (playlist!=null && playlist.getId() != -2 && playlist.getId() <= 0)?0:-1;
	}

	/**
	 * Shuffle switches playback to this playlist first unless it is already playing, then sends
	 * the random-next action. Add-songs opens only for positive ids, matching updateHeader.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.local_mode_layout:
			if (!isPlayingList)
				MusicPlayService.changeMusic(activity, playlist, null);
			MusicPlayService.sendAction(activity, "music_action_next_with_random");
			break;
		case R.id.main_info_edit:
			Intent localIntent = new Intent(activity, ActivityEdit.class);
			localIntent.putExtra("set", playlist);
			activity.startActivity(localIntent);
			break;
		case R.id.main_info_search:
			if (playlist.getId() > 0) {
				AddToListFragment localAddToListFragment = new AddToListFragment();
				Bundle localBundle = new Bundle();
				localBundle.putSerializable("set", playlist);
				localAddToListFragment.setArguments(localBundle);
				((MainActivity) activity).showFragment(localAddToListFragment);
			}
			break;
		}
	}

	/**
	 * Publishes this instance in MainTabFragment.playlistFragment until onDestroy clears it.
	 */
	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		MainTabFragment.playlistFragment = this;
		imageLoader = new com.lb.library.image.ImageLoader();
	}

	/**
	 * The adapter is built here, so reloadData and onSongChanged depend on this having run. The
	 * sort visibility is refreshed only when the parent is a MainTabFragment.
	 */
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater,
			ViewGroup paramViewGroup, Bundle paramBundle) {
		LogUtil.log("FragmentLocalMusic:onCreateView");

		this.inflater = paramLayoutInflater;
		this.selectedColor = getResources().getColor(
				R.color.music_list_item_selected);
		View localView = paramLayoutInflater.inflate(
				R.layout.main_fragment_music, null);

		this.addSongsButton = localView.findViewById(R.id.main_info_search);
		this.addSongsButton.setOnClickListener(this);
		localView.findViewById(R.id.main_info_edit).setOnClickListener(this);
		localView.findViewById(R.id.select_delete).setOnClickListener(this);
		localView.findViewById(R.id.select_add).setOnClickListener(this);

		this.shuffleButton = localView.findViewById(R.id.local_mode_layout);
		this.shuffleButton.setOnClickListener(this);

		this.emptyView = localView.findViewById(R.id.music_empty_layout);
		this.listView = ((DragSortListView) localView
				.findViewById(R.id.music_list));
		this.listView.setDragSortListener(this);
		this.adapter = new PlaylistAdapter(this);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(this);
		if (getParentFragment() instanceof MainTabFragment) {
			((MainTabFragment) getParentFragment()).updateSortVisibility();
		}
		return localView;
	}

	public final void onDestroy() {
		MainTabFragment.playlistFragment = null;
		super.onDestroy();
	}

	/**
	 * There is no header here, so the position goes straight to the adapter, and playback of this
	 * playlist starts from the tapped song.
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view,
			int position, long id) {
		MusicPlayService.changeMusic(this.activity, this.playlist,
				this.adapter.getMusicItem(position));
	}

	/**
	 * Reloads before the superclass resume runs.
	 */
	public final void onResume() {
		reloadData();
		super.onResume();
	}
}
