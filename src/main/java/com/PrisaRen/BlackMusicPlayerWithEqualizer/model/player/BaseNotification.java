/*
 * Base class for the player's notification builders. A subclass implements buildNotification and
 * calls the two protected helpers to wire its buttons and its body. createActionIntent wraps an
 * Intent aimed at MusicPlayService that carries the given action string, so a tap on a button
 * reaches the service. createContentIntent opens MusicPlayActivity when the notification body is
 * tapped. The constructor stores the context and fetches the NotificationManager that subclasses
 * share.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

public abstract class BaseNotification
{

    protected Context context;
    protected NotificationManager manager;

    protected BaseNotification(Context context)
    {
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * Gets the song to show and whether it is playing; subclasses use the flag to pick the play or
     * pause icon.
     */
    public abstract Notification buildNotification(Song song, boolean playing);

    protected final PendingIntent createActionIntent(String action)
    {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(action);
        // Every action intent carries this extra with the value 1, whatever the action.
        intent.putExtra("music_action_data", 1);
        // Intent.FLAG_INCLUDE_STOPPED_PACKAGES only exists from API 12.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // The request code comes from the clock, so calls made in different milliseconds get
        // distinct PendingIntents. FLAG_ONE_SHOT lets each fire only once.
        return PendingIntent.getService(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    protected final PendingIntent createContentIntent()
    {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        // From API 12 FLAG_INCLUDE_STOPPED_PACKAGES is added; below that only the two task flags
        // are set. CLEAR_TOP brings an existing MusicPlayActivity to the front instead of stacking
        // another one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1)
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        else
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Unlike the action intents this one is not one-shot, so the body can be tapped more than
        // once.
        return PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
