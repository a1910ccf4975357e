package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

/**
 * Refreshes the shared state manager on whichever thread runs this task.
 */
final class MusicPlayBackgroundTask implements Runnable
{

    final MusicPlayService service;

    MusicPlayBackgroundTask(MusicPlayService playService)
    {
        service = playService;
    }

    @Override
    public final void run()
    {
        MyApplication.stateManager.update();
    }
}
