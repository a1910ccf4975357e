package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaButtonReceiver;

/**
 * Process-wide wrapper around AudioManager. init must run before any other method, or audioManager
 * is null and they throw NullPointerException.
 */
public final class AudioController
{

    private static AudioController instance;
    private AudioManager audioManager;
    private ComponentName mediaButtonComponent;

    private AudioController()
    {
    }

    public static AudioController getInstance()
    {
        if(instance == null)
            instance = new AudioController();
        return instance;
    }

    public final void abandonAudioFocus()
    {
        // Passes null to match the null listener given in requestAudioFocus.
        audioManager.abandonAudioFocus(null);
    }

    public final void adjustVolume(boolean flag)
    {
        AudioManager audiomanager = audioManager;
        int i;
        if(flag)
            i = 1;
        else
            i = -1;
        // Stream 3 is STREAM_MUSIC and flag 1 is FLAG_SHOW_UI. Each call moves one step up or down
        // and shows the system volume panel.
        audiomanager.adjustSuggestedStreamVolume(i, 3, 1);
    }

    public final void init(Context context)
    {
        audioManager = (AudioManager)context.getSystemService("audio");
        mediaButtonComponent = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
    }

    public final void registerMediaButton()
    {
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    public final void registerRemoteClient(RemoteControlClient remotecontrolclient)
    {
        audioManager.registerRemoteControlClient(remotecontrolclient);
    }

    public final void requestAudioFocus()
    {
        // Asks for STREAM_MUSIC (3) with AUDIOFOCUS_GAIN (1) and no listener, so focus loss is not
        // reported back.
        audioManager.requestAudioFocus(null, 3, 1);
    }

    public final void unregisterMediaButton()
    {
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonComponent);
    }

    public final void unregisterRemoteClient(RemoteControlClient remotecontrolclient)
    {
        audioManager.unregisterRemoteControlClient(remotecontrolclient);
    }
}
