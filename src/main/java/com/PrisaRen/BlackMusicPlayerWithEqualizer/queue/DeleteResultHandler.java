/*
 * Takes the list of songs whose files a delete thread removed and handles it on the handler's
 * thread. It closes the progress dialog, updates stored data and the player, reports the outcome
 * and clears any selection in ActivityEdit.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.os.Handler;
import android.os.Message;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityEdit;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.lb.library.ToastUtil;
import com.lb.library.progress.ProgressDialogHelper;

import java.util.ArrayList;

final class DeleteResultHandler extends Handler
{
	
	DeleteResultHandler(final DeleteConfirmDialog fragment)
	{
		this.fragment = fragment;
	}

	@SuppressWarnings("unchecked")
	@Override
	public final void handleMessage(final Message msg)
	{
		ProgressDialogHelper.dismiss(this.fragment.activity);
		
		ArrayList<Song> results = (ArrayList<Song>) msg.obj;

		// Only successfully deleted songs are in the list, so the toast shows 3 when 3 of 5 files
		// were removed. An empty or null list shows the failure message instead.
		if ((results != null) && !results.isEmpty())
		{
			FavouriteManager.getInstance().deleteMusics(results);
			MusicPlayService.removeMusicList(this.fragment.activity, results);
			ToastUtil.show(this.fragment.activity.getApplicationContext(), this.fragment.activity.getString(R.string.dlg_delete_album_result, new Object[]
			{ Integer.valueOf(results.size()) }));
		}
		else
		{
			ToastUtil.show(this.fragment.activity.getApplicationContext(), R.string.equize_edit_delete_failed);
		}
		// The selection is cleared whether or not anything was deleted.
		if (this.fragment.activity instanceof ActivityEdit)
		{
			((ActivityEdit) this.fragment.activity).clearSelection();
		}
	}

	 private final DeleteConfirmDialog fragment;
}
