/*
 * Starts fades by posting step messages to its FadeHandler, taking audio focus when fading in and
 * giving it up when fading out.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.os.Handler;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

public final class VolumeFader
{

    FadeListener callback;
    Handler handler;

    public VolumeFader()
    {
        handler = new FadeHandler(this);
    }

    private void clearMessages()
    {
        // Removing both message kinds means a new fade replaces any fade still running, in either
        // direction.
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    public final void fadeIn()
    {
        AudioController.getInstance().requestAudioFocus();
        if(!PlayerSettings.getInstance().isFadeEnabled())
        {
            if(callback != null)
                callback.onFadeInStart();
        } else
        {
            clearMessages();
            // The step-0 message is only queued here, so the callback below starts the player
            // before the first volume step runs.
            handler.obtainMessage(0, 0, 0).sendToTarget();
            if(callback != null)
                callback.onFadeInStart();
        }
    }

    public final void setCallback(FadeListener fadelistener)
    {
        callback = fadelistener;
    }

    public final void fadeOut()
    {
        AudioController.getInstance().abandonAudioFocus();
        if(!PlayerSettings.getInstance().isFadeEnabled())
        {
            if(callback != null)
                callback.onFadeOutComplete();
        } else
        {
            clearMessages();
            // Starts at step 20 and counts down; the player is paused only after the final step.
            handler.obtainMessage(1, 20, 0).sendToTarget();
        }
    }
}
