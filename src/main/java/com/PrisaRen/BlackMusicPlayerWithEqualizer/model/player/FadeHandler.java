package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.os.Handler;
import android.os.Message;

/**
 * Built with the no-argument Handler constructor, so the thread that creates VolumeFader must have
 * a Looper.
 */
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
        float f1 = (float)message.arg1;
        // Step 10 gives 100/20/20 = 0.25, and step 20 gives 1.0. Twenty 75 ms delays make a ramp
        // of about 1.5 s.
        f1 = (f1 * f1) / 20F / 20F;
        if(fader.callback != null)
            fader.callback.onVolumeChanged(Math.min(Math.max(f1, 0F), 1.0F));
        if(message.what == 0)
        {
            int j = message.arg1 + 1;
            if(j <= 20)
            {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(0, j, 0), 75L);
                return;
            }
        } else
        {
            int i = message.arg1 - 1;
            if(i >= 0)
            {
                fader.handler.sendMessageDelayed(fader.handler.obtainMessage(1, i, 0), 75L);
                return;
            }
            // Pauses first, then restores full volume so the next start is not silent.
            if(fader.callback != null)
                fader.callback.onFadeOutComplete();
            if(fader.callback != null)
                fader.callback.onVolumeChanged(Math.min(Math.max(1.0F, 0F), 1.0F));
            return;
        }
    }
}
