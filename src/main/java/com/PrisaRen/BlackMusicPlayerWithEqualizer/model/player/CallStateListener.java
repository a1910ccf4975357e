/*
 * Reacts to call states reported by TelephonyManager by sending pause or start actions to
 * MusicPlayService through the owner's app. State is carried between callbacks in two flags.
 * callHandled lets only the first ringing or off-hook event of a call act. pausedByCall records
 * whether that event stopped playback, so that the idle event resumes playback only in that case.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

// Pauses playback while a call rings or is active and resumes it when the call ends
final class CallStateListener extends PhoneStateListener
{

    /**
     * The owner supplies app, through which the player is checked and actions are sent.
     */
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
    public final void onCallStateChanged(int state, String incomingNumber)
    {
        switch(state)
        {
        default:
            break;

        case TelephonyManager.CALL_STATE_IDLE:
            // Clearing callHandled lets the next call be acted on again.
            callHandled = false;
            if(pausedByCall)
                MusicPlayService.sendAction(owner.app, "music_action_start");
            break;

        case TelephonyManager.CALL_STATE_RINGING:
        case TelephonyManager.CALL_STATE_OFFHOOK:
            // An answered call reports RINGING and then OFFHOOK. Only the first of the two checks
            // the player, so OFFHOOK cannot reset pausedByCall to false after RINGING already
            // paused playback.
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
