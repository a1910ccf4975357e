/*
 * A Runnable that ShuffleOrder hands to TaskExecutor after a reshuffle. It saves a copy of the
 * queue's tracks, taken when it runs, through FavouriteManager.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

final class QueueSaveTask
    implements Runnable
{

    final MusicQueue queue;

    QueueSaveTask(MusicQueue musicqueue)
    {
        queue = musicqueue;
    }

    @Override
    public final void run()
    {
        FavouriteManager.getInstance().saveQueue(queue.getTracks());
    }
}
