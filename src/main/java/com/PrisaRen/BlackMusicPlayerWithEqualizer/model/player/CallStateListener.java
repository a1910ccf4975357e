package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.telephony.PhoneStateListener;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

// Pauses playback while a call rings or is active and resumes it when the call ends
final class CallStateListener extends PhoneStateListener
{

    final PhoneListenerRegistrar owner;
    private boolean pausedByCall;
    private boolean callHandled;

    private CallStateListener(PhoneListenerRegistrar phonelistenerregistrar)
    {
        owner = phonelistenerregistrar;
        pausedByCall = false;
        callHandled = false;
    }

    CallStateListener(PhoneListenerRegistrar phonelistenerregistrar, byte byte0)
    {
        this(phonelistenerregistrar);
    }

    @Override
    public final void onCallStateChanged(int i, String s)
    {
        switch(i)
        {
        default:
            break;

        // Idle: playback resumes only if this listener was the one that paused it.
        case 0:
            callHandled = false;
            if(pausedByCall)
                MusicPlayService.sendAction(owner.app, "music_action_start");
            break;

        case 1:
        case 2:
            // Ringing then off-hook are handled once per call. Otherwise the second state would
            // see playback already paused and clear pausedByCall.
            if(!callHandled)
            {
                if(owner.app.player.isPlaying())
                {
                    pausedByCall = true;
                    MusicPlayService.sendAction(owner.app, "music_action_pause");
                } else
                {
                    pausedByCall = false;
                }
                callHandled = true;
                return;
            }
            break;
        }
    }
}
