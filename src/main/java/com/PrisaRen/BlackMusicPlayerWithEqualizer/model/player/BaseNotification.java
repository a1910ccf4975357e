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

/**
 * Shared PendingIntent helpers for player notifications. Subclasses supply the layout.
 */
public abstract class BaseNotification
{

    protected Context context;
    protected NotificationManager manager;

    protected BaseNotification(Context context1)
    {
        manager = (NotificationManager)context1.getSystemService("notification");
        context = context1;
    }

    public abstract Notification buildNotification(Song song, boolean flag);

    protected final PendingIntent createActionIntent(String s)
    {
        Intent intent = new Intent(context, MusicPlayService.class);
        intent.setAction(s);
        intent.putExtra("music_action_data", 1);
        // 32 is Intent.FLAG_INCLUDE_STOPPED_PACKAGES, which only exists from API 12.
        if(Build.VERSION.SDK_INT >= 12)
            intent.setFlags(32);
        // The request code comes from the clock, so calls made in different milliseconds get
        // distinct PendingIntents. 0x40000000 is FLAG_ONE_SHOT, so each can fire only once.
        return PendingIntent.getService(context, (int)System.currentTimeMillis(), intent, 0x40000000);
    }

    protected final PendingIntent createContentIntent()
    {
        Intent intent = new Intent(context, MusicPlayActivity.class);
        if(Build.VERSION.SDK_INT >= 12)
            intent.setFlags(0x4200020);
        else
            intent.setFlags(0x4200000);
        // 0x8000000 is FLAG_UPDATE_CURRENT.
        return PendingIntent.getActivity(context, (int)System.currentTimeMillis(), intent, 0x8000000);
    }
}
