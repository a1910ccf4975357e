/*
 * Callbacks a VolumeFader makes into the object whose volume it drives.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

public interface FadeListener
{

    public abstract void onFadeInStart();

    public abstract void onFadeOutComplete();

    public abstract void onVolumeChanged(float volume);
}
