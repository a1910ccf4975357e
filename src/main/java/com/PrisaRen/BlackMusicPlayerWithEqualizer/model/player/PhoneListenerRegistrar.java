package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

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
        TelephonyManager telephonymanager = (TelephonyManager)app.getSystemService("phone");
        // 32 is PhoneStateListener.LISTEN_CALL_STATE. Each call registers a new listener with its
        // own pause state.
        telephonymanager.listen(callstatelistener, 32);
    }

    public final void unregister()
    {
        // 0 is PhoneStateListener.LISTEN_NONE.
        ((TelephonyManager)app.getSystemService("phone")).listen(callstatelistener, 0);
    }
}
