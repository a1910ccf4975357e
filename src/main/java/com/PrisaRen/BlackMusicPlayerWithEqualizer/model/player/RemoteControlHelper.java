/*
 * Ties playback to lock-screen and media-button control through AudioController. Below API 21 it
 * owns a RemoteControlClient whose media-button broadcasts go to MediaButtonReceiver. register and
 * unregister add or remove that client together with the media button. updateMetadata pushes the
 * song's title, album, artist, duration and cover, and setPlaying sets the play state. On API 21
 * and up only the media-button registration happens, and the other calls do nothing.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaButtonReceiver;

public final class RemoteControlHelper
{

    private RemoteControlClient remoteClient;
    private boolean noRemoteClient;

    public RemoteControlHelper(Context context)
    {
        // From API 21 no RemoteControlClient is created and remoteClient stays null. Every use of
        // it is therefore guarded by noRemoteClient.
        noRemoteClient = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if(!noRemoteClient)
        {
            Intent intent = (new Intent(Intent.ACTION_MEDIA_BUTTON)).setComponent(new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName()));
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for this receiver.
            PendingIntent pendingintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteClient = new RemoteControlClient(pendingintent);
            // Declares which transport buttons the remote display offers: previous, play, pause
            // and next.
            remoteClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
        }
    }

    public final void register()
    {
        // The media button is registered on every API level; the client is registered only below
        // 21.
        AudioController.getInstance().registerMediaButton();
        if(!noRemoteClient)
            AudioController.getInstance().registerRemoteClient(remoteClient);
    }

    public final void updateMetadata(Song song)
    {
        // A null song leaves the displayed metadata as it was.
        if(!noRemoteClient && song != null)
        {
            // editMetadata(true) starts from empty metadata so that values from the previous song
            // do not linger; apply commits all the puts together.
            RemoteControlClient.MetadataEditor editor = remoteClient.editMetadata(true);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.getAlbum());
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist());
            editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, song.getDuration());
            // The cover bitmap is loaded on the calling thread before being handed to the editor.
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, AlbumArtLoader.loadBitmap(song));
            editor.apply();
        }
    }

    public final void setPlaying(boolean playing)
    {
        if(!noRemoteClient)
            remoteClient.setPlaybackState(playing ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED);
    }

    public final void unregister()
    {
        // Mirrors register: the media button is always removed, the client only below API 21.
        AudioController.getInstance().unregisterMediaButton();
        if(!noRemoteClient)
            AudioController.getInstance().unregisterRemoteClient(remoteClient);
    }
}
