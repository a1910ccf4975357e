/*
 * Lets the user pick how songs or groups are sorted. The mode passed to newInstance is kept in the
 * arguments and decides the labels, and whether the song sort or the group sort of PlayerSettings
 * is shown and written. A tap saves the choice, reloads the matching tab's list when that fragment
 * exists, and closes the dialog.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

/**
 * Offers the orders of the list it was opened for: songs (mode 0) by title, artist or date added;
 * albums (1) and artists (2) by name or number of songs. The choice is kept and the list reloads.
 */
public final class SortDialog extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	public static SortDialog newInstance(int sortMode)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("sortMode", sortMode);
		SortDialog dialog = new SortDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	private boolean isSongSort()
	{
		return getArguments().getInt("sortMode") == 0;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		PlayerSettings settings = PlayerSettings.getInstance();
		// The row index is the stored sort code, so the labels must stay in code order: for songs
		// 0 is title, 1 artist and 2 date added; for groups 0 is name and 1 is song count.
		String[] orders = isSongSort()
				? new String[] { getString(R.string.sort_title), getString(R.string.sort_artist), getString(R.string.sort_date) }
				: new String[] { getString(R.string.sort_name), getString(R.string.sort_count) };
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.sort_by)
				.setSingleChoiceItems(orders, isSongSort() ? settings.getSongSort() : settings.getGroupSort(), this)
				.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (isSongSort())
		{
			PlayerSettings.getInstance().setSongSort(which);
			// The tab may not exist yet; the saved order still applies on its next load, since
			// FavouriteManager reads the setting on each query.
			if (MainTabFragment.playlistFragment != null)
				MainTabFragment.playlistFragment.reloadData();
		}
		else
		{
			PlayerSettings.getInstance().setGroupSort(which);
			if (MainTabFragment.browseFragment != null)
				MainTabFragment.browseFragment.reloadData();
		}
		dismiss();
	}
}
