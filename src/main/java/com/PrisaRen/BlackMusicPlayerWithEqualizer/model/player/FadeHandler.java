/*
 * Drives volume fades one step at a time. Each message carries a step from 0 to 20, reports the
 * matching volume to the fader's callback and queues the next step 75 ms later; what 0 climbs
 * toward 20, what 1 falls toward 0.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.os.Handler;
import android.os.Message;

final class FadeHandler extends Handler
{

    final VolumeFader fader;

    FadeHandler(VolumeFader volumefader)
    {
        super();
        fader = volumefader;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // arg1 is the step (0..20); volume follows a quadratic curve
        float volume = message.arg1;
        // Example: step 10 gives 100 / 400 = 0.25 and step 20 gives 1.0; a full fade spans 20
        // delays of 75 ms, 1.5 seconds.
        volume = (volume * volume) / 20F / 20F;
        if(fader.callback != null)
            fader.callback.onVolumeChanged(Math.min(Math.max(volume, 0F), 1.0F));
        if(message.what == 0)
        {
            int nextStep = message.arg1 + 1;
            if(nextStep <= 20)
            {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(0, nextStep, 0), 75L);
                return;
            }
        } else
        {
            int nextStep = message.arg1 - 1;
            if(nextStep >= 0)
            {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(1, nextStep, 0), 75L);
                return;
            }
            if(fader.callback != null)
                fader.callback.onFadeOutComplete();
            // After the pause, volume goes back to 1.0, so a later start with fading off plays at
            // full volume.
            if(fader.callback != null)
                fader.callback.onVolumeChanged(Math.min(Math.max(1.0F, 0F), 1.0F));
            return;
        }
    }
}
