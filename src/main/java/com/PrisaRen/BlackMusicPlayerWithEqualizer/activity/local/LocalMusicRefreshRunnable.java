/*
 * Reloads the owner's songs when run; LocalMusicFragment posts it 500 ms after a song change for
 * the list with id -2.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

final class LocalMusicRefreshRunnable implements Runnable {
	private final LocalMusicFragment owner;

	LocalMusicRefreshRunnable(final LocalMusicFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.reloadData();
	}
}
