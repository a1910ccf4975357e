/*
 * Click handler that opens CreatePlaylistDialog in mode 2 through the music play activity's dialog
 * fragment manager. The queue list's save button makes the same call.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.CreatePlaylistDialog;

final class OpenDialogClickListener implements View.OnClickListener
{
	private final MusicPlayActivity activity;

	OpenDialogClickListener(final QueuePanel owner, final MusicPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View paramView)
	{
		CreatePlaylistDialog.newInstance(null, null, 2).show(this.activity.getDialogFragmentManager(), null);

	}
}
