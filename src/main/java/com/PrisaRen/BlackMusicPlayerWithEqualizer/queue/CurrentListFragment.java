/*
 * Dialog listing the player's queue. onCreateView takes the queue, its tracks and the current
 * track from the app-wide player, attaches a CurrentListAdapter that reads playlist and
 * currentSong from this fragment, registers for player events and sizes itself to nearly the full
 * screen. After that, events drive the updates: refreshQueue reloads the tracks, refreshControls
 * shows the playback mode icon and title, and onSongChanged moves the highlight. The buttons close
 * the dialog, save the queue as a playlist, confirm clearing it or ask the service to change mode.
 * Tapping a row plays that position.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseSizedDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.FragmentEvents;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.CreatePlaylistDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicQueue;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.lb.library.DensityUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;

public final class CurrentListFragment extends BaseSizedDialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, FragmentEvents
{
	public static CurrentListFragment newInstance()
	{
		return new CurrentListFragment();
	}

	private CurrentListAdapter adapter;

	private ImageView modeView;
	
	Song currentSong;
	private MusicQueue model;

	/**
	 * Read directly by CurrentListAdapter for its count and rows. A null value shows an empty
	 * list.
	 */
	ArrayList<Song> playlist;

	private TextView titleView;
	private String title;
	
	private ListView listView;

	private void scrollToCurrent()
	{
		if ((this.currentSong == null) || (this.playlist == null)) { return; }
		final int index = this.playlist.indexOf(this.currentSong);
		// Index 0 is skipped because the list already starts there, and -1 means the song is not
		// in the list. For example, a current song at index 5 selects row 5.
		if (index > 0)
		{
			this.listView.setSelection(index);
		}
	}

	private void updateTitle()
	{
		// Mode value 0 shows the bare mode title. Any other value appends the queue size formatted
		// with music_queue, so a 12-song queue fills the placeholder with 12.
		if (this.model.getPlaybackMode().getModeValue() != 0)
		{
			this.titleView.setText(this.title + " "
					+ getString(R.string.music_queue, new Object[]
					{ Integer.valueOf(this.adapter.getCount()) }));
		}
		else
		{
			this.titleView.setText(this.title);
		}
	}
	
	
	@Override
	public final void refresh()
	{
	}

	
	@Override
	public final void onSongChanged(final Song paramMusic)
	{
		this.currentSong = paramMusic;
		this.adapter.notifyDataSetChanged();

	}

	
	@Override
	public final void onLyricsChanged()
	{
	}

	
	@Override
	public final void onPlayStarted()
	{
	}

	
	@Override
	public final void onPositionChanged(final int position)
	{
	}

	
	@Override
	public final void onPlayingChanged(final boolean playing)
	{
	}

	
	@Override
	public final void refreshControls()
	{
		// The adapter and model must be set before this runs, because updateTitle reads the
		// adapter count and the mode.
		this.modeView.setImageResource(this.model.getPlaybackMode().getModeIcon());
		this.title = this.activity.getString(this.model.getPlaybackMode().getModeTitle());
		updateTitle();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void refreshQueue()
	{
		// The list is re-read from the queue each time, so the adapter, which reads this field,
		// sees the new tracks after notifyDataSetChanged.
		this.playlist = this.model.getTracks();
		this.adapter.notifyDataSetChanged();
		scrollToCurrent();
		updateTitle();
	}
	
	
	@Override
	public final void onClick(final View v)
	{
		switch (v.getId())
		{
			default:
				break;
			case R.id.current_list_close:
				dismiss();
				break;
			case R.id.current_list_save:
				CreatePlaylistDialog.newInstance(null, null, 2).show(
						getChildFragmentManager(), null);
				break;
			// Shown as a child fragment so that, once confirmed, the dialog can reach this
			// fragment through getParentFragment and dismiss it if it is a BaseDialogFragment.
			case R.id.current_list_delete:
				DeleteConfirmDialog.newModeInstance(3).show(
						getChildFragmentManager(), null);
				break;
			case R.id.current_list_mode:
				// Only sends the request. The icon and title change when refreshControls is next
				// called.
				MusicPlayService.sendAction(this.activity,
						"opraton_action_change_mode");
				break;
		}
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public final View onCreateView(final LayoutInflater inflater, final ViewGroup paramViewGroup, final Bundle paramBundle)
	{
		final View root = inflater.inflate(R.layout.main_fragment_current_list, null);
		this.listView = ((ListView) root.findViewById(R.id.current_list_listview));
		this.titleView = ((TextView) root.findViewById(R.id.current_list_title));
		this.modeView = ((ImageView) root.findViewById(R.id.current_list_mode));

		this.model = MyApplication.instance.player.getQueue();
		this.playlist = this.model.getTracks();
		this.currentSong = this.model.getCurrentTrack();

		this.adapter = new CurrentListAdapter(this);
		this.listView.setAdapter(this.adapter);
		
		refreshControls();
		root.findViewById(R.id.current_list_close).setOnClickListener(this);
		root.findViewById(R.id.current_list_delete).setOnClickListener(this);
		this.modeView.setOnClickListener(this);
		root.findViewById(R.id.current_list_save).setOnClickListener(this);
		this.listView.setOnItemClickListener(this);
		scrollToCurrent();
		MyApplication.instance.eventListeners.add(this);
		// The height is the screen height minus the status bar, the title bar and a 20dp margin.
		// For example, 1920 − 72 − 144 − 60 (20dp at density 3) gives 1644 px.
		setHeight(ScreenUtil.getScreenHeight(this.activity) - ScreenUtil.getStatusBarHeight(this.activity)
				- this.activity.getResources().getDimensionPixelOffset(R.dimen.activity_title_height)
				- DensityUtil.dp2px(this.activity, 20.0F));
		return root;
	}
	
	@Override
	public final void onDestroyView()
	{
		MyApplication.instance.eventListeners.remove(this);
		super.onDestroyView();
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
	{
		// The row position is passed as the queue index, which holds because the adapter maps rows
		// one to one onto playlist.
		MusicPlayService.changeMusicByIndex(this.activity, position);
	}
}
