/*
 * Owns the headset plug receiver: register creates a new receiver for headset plug broadcasts, and
 * unregister removes the last one created.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class HeadsetPlugController
{

    private HeadsetPlugReceiver receiver;

    public HeadsetPlugController()
    {
    }

    public final void register(Context context)
    {
        receiver = new HeadsetPlugReceiver(this);
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(receiver, intentfilter);
    }

    public final void unregister(Context context)
    {
        // Skips the call when register was never called, since unregistering a receiver that is
        // not registered throws.
        if(receiver != null)
            context.unregisterReceiver(receiver);
    }
}
