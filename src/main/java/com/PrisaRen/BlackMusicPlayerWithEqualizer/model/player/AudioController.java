/*
 * Wraps the system AudioManager in one shared instance for audio focus, music volume, media button
 * routing and remote control clients. init must run before any other method, because the
 * AudioManager and the media button component stay null until then.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.media.RemoteControlClient;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaButtonReceiver;

public final class AudioController
{

    private static AudioController instance;
    private AudioManager audioManager;
    private ComponentName mediaButtonComponent;

    private AudioController()
    {
    }

    /**
     * Created on the first call; every later call returns the same instance.
     */
    public static AudioController getInstance()
    {
        if(instance == null)
            instance = new AudioController();
        return instance;
    }

    /**
     * Passes null, matching the null listener given in requestAudioFocus.
     */
    public final void abandonAudioFocus()
    {
        audioManager.abandonAudioFocus(null);
    }

    public final void adjustVolume(boolean raise)
    {
        int direction;
        if(raise)
            direction = AudioManager.ADJUST_RAISE;
        else
            direction = AudioManager.ADJUST_LOWER;
        // Each call moves one step up or down and shows the system volume panel.
        audioManager.adjustSuggestedStreamVolume(direction, AudioManager.STREAM_MUSIC, AudioManager.FLAG_SHOW_UI);
    }

    public final void init(Context context)
    {
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // Routes media button events to MediaButtonReceiver inside this app's package.
        mediaButtonComponent = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
    }

    /**
     * Registering and unregistering both use the component built in init, so these calls must come
     * after init and be paired.
     */
    public final void registerMediaButton()
    {
        audioManager.registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * The same client object must later be handed to unregisterRemoteClient.
     */
    public final void registerRemoteClient(RemoteControlClient remotecontrolclient)
    {
        audioManager.registerRemoteControlClient(remotecontrolclient);
    }

    public final void requestAudioFocus()
    {
        // No listener is given, so focus loss is not reported back.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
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
