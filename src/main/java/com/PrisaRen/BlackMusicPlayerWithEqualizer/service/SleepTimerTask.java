package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

/**
 * Checks the sleep timer on whichever thread runs this task.
 */
final class SleepTimerTask implements Runnable
{

    final MusicPlayService service;

    SleepTimerTask(MusicPlayService playService)
    {
        service = playService;
    }

    @Override
    public final void run()
    {
        MyApplication.sleepTimer.checkExpired();
    }
}
