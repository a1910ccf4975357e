/*
 * Builds the ongoing playback notification with two custom layouts. The small contentView has
 * play/pause, next and exit buttons. The bigContentView adds a previous button and uses larger
 * cover art. Each of the four action PendingIntents is created once and attached to every layout
 * that has the matching button. Title and artist come from the song, and the play/pause icon
 * follows the playing flag.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.widget.RemoteViews;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;

public final class ExpandedNotification extends BaseNotification
{

    public ExpandedNotification(Context context)
    {
        super(context);
    }

    @Override
    public final Notification buildNotification(Song song, boolean playing)
    {
        String title = song.getTitle();
        String artist = song.getArtist();
        // The previous-action intent is attached only to the large layout; the small layout gets
        // no previous button.
        PendingIntent pendingintent = createActionIntent("music_action_previous");
        PendingIntent pendingintent1 = createActionIntent("music_action_play_pause");
        PendingIntent pendingintent2 = createActionIntent("music_action_next");
        PendingIntent pendingintent3 = createActionIntent("music_action_stop");
        RemoteViews remoteviews = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_samll);
        remoteviews.setOnClickPendingIntent(R.id.notify_play_pause, pendingintent1);
        remoteviews.setOnClickPendingIntent(R.id.notify_next, pendingintent2);
        remoteviews.setOnClickPendingIntent(R.id.notify_exit, pendingintent3);
        // i holds the play/pause button drawable, which shows pause while playing and play
        // otherwise.
        int i;
        if(playing)
            i = R.drawable.notify_pause_selector;
        else
            i = R.drawable.notify_play_selector;
        // The small view's cover is requested as a DEFAULT_SIZE by DEFAULT_SIZE bitmap.
        remoteviews.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.loadBitmapSized(song, AlbumArtLoader.DEFAULT_SIZE, AlbumArtLoader.DEFAULT_SIZE, R.drawable.default_album_identify));
        remoteviews.setImageViewResource(R.id.notify_play_pause, i);
        remoteviews.setTextViewText(R.id.notify_text, title);
        remoteviews.setTextViewText(R.id.notify_msg, artist);
        RemoteViews remoteviews1 = new RemoteViews(context.getPackageName(), R.layout.notify_layout_v18_large);
        remoteviews1.setOnClickPendingIntent(R.id.notify_previous, pendingintent);
        remoteviews1.setOnClickPendingIntent(R.id.notify_play_pause, pendingintent1);
        remoteviews1.setOnClickPendingIntent(R.id.notify_next, pendingintent2);
        remoteviews1.setOnClickPendingIntent(R.id.notify_exit, pendingintent3);
        // The large cover is 1.8 times DEFAULT_SIZE, truncated to an int; for example, a size of
        // 100 gives 180 and a size of 75 gives 135.
        int largeSize = (int)(AlbumArtLoader.DEFAULT_SIZE * 1.8F);
        remoteviews1.setImageViewBitmap(R.id.notify_image, AlbumArtLoader.loadBitmapSized(song, largeSize, largeSize, R.drawable.default_album_identify));
        remoteviews1.setImageViewResource(R.id.notify_play_pause, i);
        // The large layout shows title and artist in one text joined by a hyphen, such as
        // "Title-Artist"; String.valueOf turns a null title into "null".
        remoteviews1.setTextViewText(R.id.notify_text, (new StringBuilder(String.valueOf(title))).append("-").append(artist).toString());
        Notification.Builder builder = new Notification.Builder(context);
        builder.setContentIntent(createContentIntent());
        builder.setSmallIcon(R.drawable.notify_icon);
        // Ongoing keeps the user from swiping the notification away; the flags assignment below
        // sets the same state again.
        builder.setOngoing(true);
        builder.setTicker(title);
        // VISIBILITY_PUBLIC shows the full notification on the lock screen. setVisibility only
        // exists from API 21.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        Notification notification = builder.build();
        // The custom views are set on the built Notification after build(), replacing the content
        // and expanded views the builder produced.
        notification.contentView = remoteviews;
        notification.bigContentView = remoteviews1;
        // The assignment overwrites every flag build() set.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        return notification;
    }
}
