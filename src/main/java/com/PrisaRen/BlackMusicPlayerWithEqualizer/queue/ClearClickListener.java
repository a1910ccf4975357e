/*
 * Click handler that asks for confirmation before clearing the queue, by showing a mode-3
 * DeleteConfirmDialog through the owning panel's activity dialog fragment manager.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import android.view.View;

final class ClearClickListener implements View.OnClickListener
{
	final QueuePanel owner;

	ClearClickListener(final QueuePanel owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onClick(final View v)
	{
		DeleteConfirmDialog.newModeInstance(3).show(this.owner.activity.getDialogFragmentManager(), null);
	}
}
