/*
 * Confirmation dialog whose behaviour depends on the mode argument, which onCreateView reads to
 * pick the message and onClick uses again once OK is pressed. Mode 1 deletes files for a single
 * song, a playlist set or a list of songs, depending on which argument is present. Mode 2 stops a
 * scan in ScanMusicActivity, mode 3 asks the service to clear the queue, and mode 4 clears a
 * playlist's contents. Single-song deletion runs inline. Set and list deletion show a progress
 * dialog and run on DeleteSetThread or DeleteSongsThread, which hand their results to the handler.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ScanMusicActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.FileUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

public final class DeleteConfirmDialog extends BaseDialogFragment implements View.OnClickListener
{
	public static DeleteConfirmDialog newSongInstance(Song song)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("mode", 1);
		localBundle.putSerializable("music", song);
		DeleteConfirmDialog localDeleteConfirmDialog = new DeleteConfirmDialog();
		localDeleteConfirmDialog.setArguments(localBundle);
		return localDeleteConfirmDialog;
	}

	/**
	 * Also mode 1, with the set stored under its own key. onClick checks music, then set, then
	 * musics, so only the first non-null of those keys is acted on.
	 */
	public static DeleteConfirmDialog newAlbumInstance(Playlist set)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("mode", 1);
		localBundle.putSerializable("set", set);
		DeleteConfirmDialog localDeleteConfirmDialog = new DeleteConfirmDialog();
		localDeleteConfirmDialog.setArguments(localBundle);
		return localDeleteConfirmDialog;
	}

	public static DeleteConfirmDialog newMusicsInstance(ArrayList songs)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("mode", 1);
		localBundle.putSerializable("musics", songs);
		DeleteConfirmDialog localDeleteConfirmDialog = new DeleteConfirmDialog();
		localDeleteConfirmDialog.setArguments(localBundle);
		return localDeleteConfirmDialog;
	}

	/**
	 * Carries only the mode, which is all that modes 2 and 3 read. In mode 4, onClick also reads a
	 * set argument.
	 */
	public static DeleteConfirmDialog newModeInstance(int mode)
	{
		Bundle localBundle = new Bundle();
		localBundle.putInt("mode", mode);
		DeleteConfirmDialog localDeleteConfirmDialog = new DeleteConfirmDialog();
		localDeleteConfirmDialog.setArguments(localBundle);
		return localDeleteConfirmDialog;
	}

	private int mode;
	private String message;
	
	/**
	 * Created with the dialog and bound to the looper of the constructing thread, so
	 * DeleteResultHandler runs there and not on the delete threads.
	 */
	Handler handler = new DeleteResultHandler(this);
	
	
	@SuppressWarnings("unchecked")
	@Override
	public final void onClick(View paramView)
	{
		// The dialog is dismissed for either button first, and only OK goes on to act.
		dismiss();
		if (paramView.getId() != R.id.dialog_button_ok)
			return;
		if (mode == 3)
		{
			// The service does the clearing. If this dialog was shown as a child of a
			// BaseDialogFragment, that parent is closed as well.
			MusicPlayService.sendAction(this.activity, "music_action_clear");
			Fragment parentFragment = getParentFragment();
			if (parentFragment != null && parentFragment instanceof BaseDialogFragment)
				((BaseDialogFragment) getParentFragment()).dismiss();
			return;
		}
		else if (mode == 1)
		{
			Song song = (Song) getArguments().getSerializable("music");
			Playlist set = (Playlist) getArguments().getSerializable("set");
			ArrayList<Song> songs = (ArrayList<Song>) getArguments().getSerializable("musics");
			if (song != null)
			{
				// A failed delete only shows a toast. On success the song is dropped from the
				// stored data first, then from the player.
				if (!FileUtil.deleteFile(this.activity, song.getPath()))
				{	showToast(R.string.equize_edit_delete_failed);
				}
				else
				{
					FavouriteManager.getInstance().deleteMusic(song.getId());
					showToast(R.string.equize_edit_delete_success);
					MusicPlayService.removeMusic(this.activity, song);
					return;
				}
			}
			else if (set != null)
			{
				// Set and list deletion run off this thread, and DeleteResultHandler closes the
				// progress dialog when the results arrive.
				ProgressDialogHelper.show(this.activity, this.activity.getString(R.string.deleting));
				new DeleteSetThread(this, set).start();
				return;
			}else if (songs != null)
			{ProgressDialogHelper.show(this.activity, this.activity.getString(R.string.deleting));
		      new DeleteSongsThread(this, songs).start();
		      return;
			}
		}
		else if (mode == 2)
		{
			((ScanMusicActivity) this.activity).stopScan();
		      return;
		}
		else
		{
		if (this.mode != 4)
	      throw new IllegalArgumentException("Illegal mode : " + this.mode);
	    Playlist set = (Playlist)getArguments().getSerializable("set");
	    // Set id -2 goes through resetMusics and ids above 0 clear that playlist. Any other id
	    // changes nothing, though listeners are still notified.
	    if (set.getId() == -2)
		      FavouriteManager.getInstance().resetMusics(0, 0L, -1);
		    else if (set.getId() > 0)
		      FavouriteManager.getInstance().clearPlaylist(set);
		    MusicPlayService.notifyListChanged(this.activity);
		    return;
		}
			
	}

	@Override
	public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		// The mode is first read here. onClick relies on it, which holds because the buttons that
		// trigger onClick are wired up only in this method.
		this.mode = getArguments().getInt("mode");
		if (this.mode == 3)
		{
			this.message = getString(R.string.clear_message);
		}
		else if (this.mode == 1)
		{
			Song song = (Song) getArguments().getSerializable("music");
			Playlist set = (Playlist) getArguments().getSerializable("set");
			if (song != null)
			{
	        this.message = getString(R.string.dlg_delete_file_tip, new Object[] { song != null ? song.getTitle() : "" });
			}else if (set != null)
			{
	        this.message = getString(R.string.dlg_delete_album_tip, new Object[] { set != null ? set.getName() : "" });
	      }
			else
			{
	        this.message = getString(R.string.delete_musics);
			}
		}
		else if (this.mode == 2)
		{
			this.message = getString(R.string.scan_interrupt);
		}
		else
		{
			if (this.mode != 4)
				throw new IllegalArgumentException("Illegal mode : " + this.mode);
			this.message = getString(R.string.clear_message);
		}
		// Both buttons route to onClick, which tells them apart by id.
		View root = paramLayoutInflater.inflate(R.layout.dialog_commen, null);
		((TextView) root.findViewById(R.id.dialog_message)).setText(this.message);

		root.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		root.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
		return root;
	}

	@Override
	public final void onDestroy()
	{
		// Closes any progress dialog that set or list deletion left open for this activity.
		ProgressDialogHelper.dismiss(this.activity);
		super.onDestroyView();
	}
}
