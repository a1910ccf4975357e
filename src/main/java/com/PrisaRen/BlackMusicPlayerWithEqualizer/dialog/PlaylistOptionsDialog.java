/*
 * The rows are chosen from the playlist's id when the view is built and kept as string ids in
 * options, so a tapped position maps back to its action. Each action closes this dialog first,
 * then plays, queues, opens a follow-up dialog or deletes the playlist.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.DeleteConfirmDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu of one list row: play, add to the queue, delete the files; user playlists (ids above
 * 0, favourites being 1) can also be cleared, and all but favourites renamed and deleted.
 */
public final class PlaylistOptionsDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
	public static PlaylistOptionsDialog newInstance(Playlist playlist)
	{
		Bundle args = new Bundle();
		args.putSerializable("set", playlist);
		PlaylistOptionsDialog dialog = new PlaylistOptionsDialog();
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * String ids of the options, in row order.
	 */
	private final List<Integer> options = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		Playlist playlist = (Playlist) getArguments().getSerializable("set");
		options.clear();
		options.add(R.string.play_list);
		options.add(R.string.add_to_queue);
		// Favourites (id 1) gets play, add, clear and delete files; a user playlist with id 5 gets
		// all six rows; an id of 0 or below gets play, add and delete files.
		if (playlist.getId() > 1)
			options.add(R.string.rename_playlist);
		if (playlist.getId() > 0)
			options.add(R.string.clear_list);
		if (playlist.getId() > 1)
			options.add(R.string.delete_playlist);
		options.add(R.string.delete_files);
		List<String> names = new ArrayList<String>();
		for (int option : options)
			names.add(getString(option));
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Playlist playlist = (Playlist) getArguments().getSerializable("set");
		// Taken before dismiss so that the follow-up dialogs are shown through the same manager.
		FragmentManager manager = getFragmentManager();
		dismiss();
		// Switching on string ids works because R.string values are compile-time constants, and
		// each one appears at most once in options.
		switch (options.get(position))
		{
		case R.string.play_list:
			MusicPlayService.changeMusic(activity, playlist, null);
			break;
		case R.string.add_to_queue:
			MusicPlayService.addMusic(activity, playlist);
			break;
		case R.string.rename_playlist:
			CreatePlaylistDialog.newInstance(null, playlist, 3).show(manager, null);
			break;
		case R.string.clear_list:
			// "set" is added to the arguments after the factory returns but before show, so it is
			// in place when the confirm dialog runs.
			DeleteConfirmDialog clearDialog = DeleteConfirmDialog.newModeInstance(4);
			clearDialog.getArguments().putSerializable("set", playlist);
			clearDialog.show(manager, null);
			break;
		case R.string.delete_playlist:
			// The playlist is deleted at once, without a confirm dialog, and the playlist page
			// reloads.
			FavouriteManager.getInstance().deletePlaylist(playlist.getId());
			showToast(R.string.playlist_deleted);
			CreatePlaylistDialog.reloadLists();
			break;
		// Only delete files reaches here; every playlist gets it as its last row.
		default:
			DeleteConfirmDialog.newAlbumInstance(playlist).show(manager, null);
			break;
		}
	}
}
