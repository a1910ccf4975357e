/*
 * Callback that receives a scan state code with its optional payload.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

public interface MediaScanListener
{

    public abstract void onStateChanged(int state, Object data);
}
