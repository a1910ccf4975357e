/*
 * Reports the player's current position to its listener and reposts itself every second on the
 * looper given to MusicPlayer, until MusicPlayer removes message 0.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ProgressHandler extends Handler
{

    final MusicPlayer player;

    ProgressHandler(MusicPlayer musicplayer, Looper looper)
    {
        super(looper);
        player = musicplayer;
    }

    @Override
    public final void handleMessage(Message message)
    {
        if(player.listener != null)
            player.listener.onProgress(player.player.getCurrentPosition());
        player.progressHandler.sendEmptyMessageDelayed(0, 1000L);
    }
}
