/*
 * Click handler that QueuePanel puts on its close button; a click goes to the playing screen's
 * activity, which hides the panel.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;

final class CloseClickListener implements View.OnClickListener
{
	private final MusicPlayActivity activity;

	CloseClickListener(final QueuePanel owner, final MusicPlayActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v)
	{
		// Always hides the panel; this listener never opens it.
		activity.showPanel(false);
	}
}
