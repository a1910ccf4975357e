/*
 * One name field serves four modes, read from the "mode" argument. onCreateView only sets the
 * title and, for a rename, fills in the current name. onClick checks the name, then either renames
 * "set" or creates a playlist and fills it, and finally calls reloadLists, which the other dialogs
 * also call after they change the lists.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

import java.util.ArrayList;

/**
 * Asks for a playlist name. Mode 0 makes an empty playlist, 1 a playlist holding "musics", 2 a
 * playlist holding the play queue, 3 renames "set".
 */
public final class CreatePlaylistDialog extends BaseDialogFragment implements View.OnClickListener
{
	/**
	 * Mode 2 ignores "musics" and mode 3 needs "set"; the other modes can pass null for "set".
	 */
	public static CreatePlaylistDialog newInstance(ArrayList musics, Playlist playlist, int mode)
	{
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		args.putSerializable("musics", musics);
		args.putSerializable("set", playlist);
		CreatePlaylistDialog dialog = new CreatePlaylistDialog();
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The playlist page reloads its rows and counts; it does nothing before its view exists.
	 */
	static void reloadLists()
	{
		if (MainTabFragment.browseFragment != null)
			MainTabFragment.browseFragment.reloadData();
	}

	private EditText nameView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.dialog_create_playlist, null);
		nameView = (EditText) view.findViewById(R.id.dialog_input);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_title);
		Playlist playlist = (Playlist) getArguments().getSerializable("set");
		if (getArguments().getInt("mode") == 3)
		{
			titleView.setText(R.string.rename_playlist);
			nameView.setText(playlist.getName());
		}
		else
		{
			titleView.setText(R.string.new_playlist);
		}
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		view.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v)
	{
		// Any other click closes the dialog without writing anything; the cancel button is the
		// only other view wired here.
		if (v.getId() != R.id.dialog_button_ok)
		{
			dismiss();
			return;
		}
		// An empty or taken name keeps the dialog open so the user can change it.
		String name = nameView.getText().toString().trim();
		FavouriteManager manager = FavouriteManager.getInstance();
		if (name.length() == 0)
		{
			showToast(R.string.playlist_name_empty);
			return;
		}
		// The check runs for renames too, so the new name must not match any playlist name as
		// hasPlaylist sees it.
		if (manager.hasPlaylist(name))
		{
			showToast(R.string.playlist_name_exists);
			return;
		}
		int mode = getArguments().getInt("mode");
		if (mode == 3)
		{
			manager.renamePlaylist(((Playlist) getArguments().getSerializable("set")).getId(), name);
			showToast(R.string.playlist_renamed);
		}
		else
		{
			// The id returned here is where the songs go; mode 0 passes no songs and ends with an
			// empty playlist.
			int id = manager.createPlaylist(name);
			ArrayList musics = (ArrayList) getArguments().getSerializable("musics");
			if (mode == 2)
				musics = MyApplication.instance.player.getQueue().getTracks();
			if (musics != null && !musics.isEmpty())
				manager.addSongs(musics, id);
			showToast(R.string.playlist_created);
		}
		dismiss();
		// Runs after dismiss, so the playlist page reloads with the new or renamed list.
		reloadLists();
	}
}
