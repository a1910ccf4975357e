/*
 * Turns headset plug broadcasts into player commands, each gated by a user setting: unplugging
 * pauses, plugging in starts playback.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

final class HeadsetPlugReceiver extends BroadcastReceiver
{

    final HeadsetPlugController controller;

    HeadsetPlugReceiver(HeadsetPlugController headsetplugcontroller)
    {
        super();
        controller = headsetplugcontroller;
    }

    @Override
    public final void onReceive(Context context, Intent intent)
    {
        // The broadcast's "state" extra is 0 when the headset is removed and 1 when it is plugged
        // in; broadcasts without it are ignored.
        if(intent.hasExtra("state"))
            if(intent.getIntExtra("state", 0) == 0)
            {
                if(PlayerSettings.getInstance().isPauseOnUnplug())
                    MusicPlayService.sendAction(context, "music_action_pause");
            } else
            if(intent.getIntExtra("state", 0) == 1 && PlayerSettings.getInstance().isResumeOnPlug())
            {
                // Example: with resume-on-plug off, a state of 1 does nothing.
                MusicPlayService.sendAction(context, "music_action_start");
                return;
            }
    }
}
