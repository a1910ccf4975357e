/*
 * Runnable that takes the play service out of the foreground and removes its notification when
 * run.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

final class StopForegroundTask implements Runnable
{

    final MusicPlayService service;

    StopForegroundTask(MusicPlayService playService)
    {
        service = playService;
    }

    @Override
    public final void run()
    {
        service.stopForeground(true);
    }
}
