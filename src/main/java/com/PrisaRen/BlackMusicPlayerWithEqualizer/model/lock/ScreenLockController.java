/*
 * Listens for the screen turning off and can then open LockActivity. register and unregister must
 * be paired on a Context, and showLockScreen acts only while both flags allow it.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.LockActivity;

public final class ScreenLockController
{

    /**
     * enabled starts true and lockRequested starts false, so nothing is shown until
     * setLockRequested(true) is called.
     */
    private boolean enabled;
    private boolean lockRequested;
    private BroadcastReceiver screenOffReceiver;

    public ScreenLockController()
    {
        enabled = true;
        lockRequested = false;
        screenOffReceiver = new ScreenOffReceiver(this);
    }

    public final void register(Context context)
    {
        context.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void unregister(Context context)
    {
        context.unregisterReceiver(screenOffReceiver);
    }

    public final void setLockRequested(boolean lockRequested)
    {
        this.lockRequested = lockRequested;
    }

    protected final void showLockScreen(Context context)
    {
        if(enabled && lockRequested)
        {
            Intent intent = new Intent(context, LockActivity.class);
            // The new-task flag is required when an activity is started from a Context that is not
            // an Activity, such as a receiver's.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
