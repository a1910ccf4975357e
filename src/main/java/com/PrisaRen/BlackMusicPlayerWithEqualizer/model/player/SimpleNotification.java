/*
 * Builds a single-layout ongoing notification with NotificationCompat. One custom view holds
 * previous, play/pause, next and exit buttons, each wired to its own action PendingIntent. The
 * view also shows the unresized cover from AlbumArtLoader.loadBitmap and the song's title and
 * artist. Tapping the body opens the player activity through createContentIntent.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;

public final class SimpleNotification extends BaseNotification
{

    public SimpleNotification(Context context1)
    {
        super(context1);
    }

    @Override
    public final Notification buildNotification(Song song, boolean playing)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        String title = song.getTitle();
        String artist = song.getArtist();
        // Unlike the expanded notification, the cover is used at whatever size loadBitmap returns.
        Bitmap bitmap = AlbumArtLoader.loadBitmap(song);
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.notify_layout);
        remoteviews.setOnClickPendingIntent(R.id.notify_previous, createActionIntent("music_action_previous"));
        remoteviews.setOnClickPendingIntent(R.id.notify_play_pause, createActionIntent("music_action_play_pause"));
        remoteviews.setOnClickPendingIntent(R.id.notify_next, createActionIntent("music_action_next"));
        remoteviews.setOnClickPendingIntent(R.id.notify_exit, createActionIntent("music_action_stop"));
        remoteviews.setImageViewBitmap(R.id.notify_image, bitmap);
        int i;
        Notification notification;
        // While playback is running the button shows pause.
        if(playing)
            i = R.drawable.notify_pause_selector;
        else
            i = R.drawable.notify_play_selector;
        remoteviews.setImageViewResource(R.id.notify_play_pause, i);
        remoteviews.setTextViewText(R.id.notify_text, title);
        remoteviews.setTextViewText(R.id.notify_msg, artist);
        // setWhen stamps the build time, and the ticker shows the title.
        builder.setContent(remoteviews).setContentIntent(createContentIntent()).setWhen(System.currentTimeMillis()).setTicker(title).setSmallIcon(R.drawable.notify_icon).setOngoing(true);
        notification = builder.build();
        // The assignment replaces any flags the builder set instead of adding to them.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
