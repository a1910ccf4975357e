package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.RemoteControlClient;
import android.os.Build;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaButtonReceiver;

public final class RemoteControlHelper
{

    private RemoteControlClient remoteClient;
    private boolean usesMediaSession;

    public RemoteControlHelper(Context context)
    {
        // From API 21 no RemoteControlClient is created and remoteClient stays null. Every use of
        // it is therefore guarded by usesMediaSession.
        usesMediaSession = Build.VERSION.SDK_INT >= 21;
        if(!usesMediaSession)
        {
            Intent intent = (new Intent("android.intent.action.MEDIA_BUTTON")).setComponent(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
            PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, 0x8000000);
            remoteClient = new RemoteControlClient(pendingintent);
            // 149 is the sum of the transport flags previous (1), play (4), pause (16) and next
            // (128).
            remoteClient.setTransportControlFlags(149);
        }
    }

    public final void register()
    {
        AudioController.getInstance().registerMediaButton();
        if(!usesMediaSession)
            AudioController.getInstance().registerRemoteClient(remoteClient);
    }

    public final void updateMetadata(Song song)
    {
        if(!usesMediaSession && song != null)
        {
            // editMetadata(true) discards the previous track's metadata before the new values are
            // applied.
            RemoteControlClient.MetadataEditor metadataeditor = remoteClient.editMetadata(true);
            // Keys 7, 1, 2 and 9 are title, album, artist and duration. 100 is the artwork bitmap.
            metadataeditor.putString(7, song.getTitle());
            metadataeditor.putString(1, song.getAlbum());
            metadataeditor.putString(2, song.getArtist());
            metadataeditor.putLong(9, song.getDuration());
            metadataeditor.putBitmap(100, AlbumArtLoader.loadBitmap(song));
            metadataeditor.apply();
        }
    }

    public final void setPlaying(boolean flag)
    {
        if(!usesMediaSession)
            remoteClient.setPlaybackState(flag ? 3 : 2);
    }

    public final void unregister()
    {
        AudioController.getInstance().unregisterMediaButton();
        if(!usesMediaSession)
            AudioController.getInstance().unregisterRemoteClient(remoteClient);
    }
}
