/*
 * Connects CallStateListener to the telephony service. register creates a new listener and
 * subscribes it to call-state changes. unregister removes the listener created by the most recent
 * register. app is package-visible because the listener reads it to reach the player and send
 * actions.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

public final class PhoneListenerRegistrar
{

    MyApplication app;
    private CallStateListener callstatelistener;

    public PhoneListenerRegistrar(MyApplication myapplication)
    {
        app = myapplication;
    }

    public final void register()
    {
        callstatelistener = new CallStateListener(this, (byte)0);
        TelephonyManager telephonymanager = (TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE);
        // Each call registers a new listener with its own pause state.
        telephonymanager.listen(callstatelistener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Relies on register having run, since it reuses the listener that register stored.
     */
    public final void unregister()
    {
        ((TelephonyManager)app.getSystemService(Context.TELEPHONY_SERVICE)).listen(callstatelistener, PhoneStateListener.LISTEN_NONE);
    }
}
