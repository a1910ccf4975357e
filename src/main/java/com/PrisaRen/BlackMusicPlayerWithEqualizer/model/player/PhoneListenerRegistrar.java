package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.telephony.TelephonyManager;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

public final class PhoneListenerRegistrar
{

    MyApplication app;

    public PhoneListenerRegistrar(MyApplication myapplication)
    {
        app = myapplication;
    }

    public final void register()
    {
        CallStateListener callstatelistener = new CallStateListener(this, (byte)0);
        TelephonyManager telephonymanager = (TelephonyManager)app.getSystemService("phone");
        // 32 is PhoneStateListener.LISTEN_CALL_STATE. Each call registers a new listener with its
        // own pause state.
        telephonymanager.listen(callstatelistener, 32);
    }
}
