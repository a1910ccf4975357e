/*
 * Reads and writes the player's preferences through one cached instance bound to the current
 * application. getInstance rebuilds that instance whenever MyApplication.instance is a different
 * object, so each application reads its own preferences. Each setter except savePlaylist writes
 * one key with apply, while applyInitialSettings writes its four keys in a single edit. Getters
 * pass their own defaults, so a key never written reads as that default: play mode 2, saved song
 * -1, playlist -1 named "Local", sleep minutes 30.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;

/**
 * The player's settings, kept in the SharedPreferences file "player_settings".
 * Song sort: 0 by title, 1 by artist, 2 by date added (newest first).
 * Group sort (albums, artists): 0 by name, 1 by number of songs (most first).
 */
public final class PlayerSettings
{
    /**
     * getInstance compares this field by identity with MyApplication.instance on each call, under
     * that method's class lock.
     */
    private static PlayerSettings instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PlayerSettings(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("player_settings", Context.MODE_PRIVATE);
    }

    public static synchronized PlayerSettings getInstance()
    {
        // A new application (as in each test) gets settings of its own.
        if(instance == null || instance.context != MyApplication.instance)
            instance = new PlayerSettings(MyApplication.instance);
        return instance;
    }

    private boolean get(String key, boolean def)
    {
        return prefs.getBoolean(key, def);
    }

    /**
     * Each call opens its own editor and applies it, so two calls are two separate writes. apply
     * updates the in-memory values at once and writes to disk in the background.
     */
    private void put(String key, boolean value)
    {
        prefs.edit().putBoolean(key, value).apply();
    }

    private void put(String key, int value)
    {
        prefs.edit().putInt(key, value).apply();
    }

    /** True until the first start has scanned the library and called applyInitialSettings. */
    public boolean isInitRequired()
    {
        // Defaults to true, so fresh preferences, such as a new install or each test's new
        // application, ask for the first-start path.
        return get("init_required", true);
    }

    public void applyInitialSettings()
    {
        // One editor holds all four keys, so a reader never sees init_required false without the
        // play mode and saved playlist that go with it.
        prefs.edit().putBoolean("init_required", false).putInt("play_mode", 2)
                .putInt("saved_playlist_id", -1).putString("saved_playlist_name", "Local").apply();
    }

    public int getSavedSongId()
    {
        return prefs.getInt("saved_song_id", -1);
    }

    public void saveSongId(int id)
    {
        put("saved_song_id", id);
    }

    public Playlist getSavedPlaylist()
    {
        // These defaults match what applyInitialSettings stores, so the result is the same
        // playlist before and after the first start.
        return new Playlist(prefs.getInt("saved_playlist_id", -1), prefs.getString("saved_playlist_name", "Local"), 0);
    }

    public void savePlaylist(Playlist playlist)
    {
        // Only the id and name are kept; getSavedPlaylist rebuilds the playlist from these two and
        // passes 0 as its third argument.
        prefs.edit().putInt("saved_playlist_id", playlist.getId()).putString("saved_playlist_name", playlist.getName()).apply();
    }

    /** 0 repeat one, 1 in order, 2 repeat all, 3 shuffle. */
    public int getPlayMode()
    {
        return prefs.getInt("play_mode", 2);
    }

    public void setPlayMode(int mode)
    {
        put("play_mode", mode);
    }

    public int getSongSort()
    {
        return prefs.getInt("song_sort", 0);
    }

    public void setSongSort(int sort)
    {
        put("song_sort", sort);
    }

    public int getGroupSort()
    {
        return prefs.getInt("group_sort", 0);
    }

    public void setGroupSort(int sort)
    {
        put("group_sort", sort);
    }

    /** The time (ms since the epoch) at which the sleep timer ends playback, 0 when off. */
    public long getSleepTime()
    {
        // The value is stored with putLong, so this key must always be read as a long;
        // SharedPreferences throws ClassCastException when a stored value is read as another type.
        return prefs.getLong("sleep_time", 0L);
    }

    public void setSleepTime(long time)
    {
        prefs.edit().putLong("sleep_time", time).apply();
    }

    public int getSleepMinutes()
    {
        return prefs.getInt("sleep_minutes", 30);
    }

    public void setSleepMinutes(int minutes)
    {
        put("sleep_minutes", minutes);
    }

    public int getWidget4x1Skin()
    {
        // The value indexes Widget4x1.SKIN_COLORS, which has three entries, so it must stay
        // between 0 and 2. Widget4x1.skin reads it once, when that class is initialised.
        return prefs.getInt("widget_4x1_skin", 0);
    }

    public void setWidget4x1Skin(int skin)
    {
        put("widget_4x1_skin", skin);
    }

    public int getWidget4x2Skin()
    {
        return prefs.getInt("widget_4x2_skin", 0);
    }

    public void setWidget4x2Skin(int skin)
    {
        put("widget_4x2_skin", skin);
    }

    public boolean isLrcVisible()
    {
        return get("lrc_visible", true);
    }

    public void setLrcVisible(boolean visible)
    {
        put("lrc_visible", visible);
    }

    public boolean isDeskLrcEnabled()
    {
        return get("desk_lrc", false);
    }

    public void setDeskLrcEnabled(boolean enabled)
    {
        put("desk_lrc", enabled);
    }

    /** The cover searchers' server; each searcher passes the address its code names as the default. */
    public String getCoverSearchServer(String defaultAddress)
    {
        return prefs.getString("cover_search_server", defaultAddress);
    }

    public void setCoverSearchServer(String address)
    {
        prefs.edit().putString("cover_search_server", address).apply();
    }

    public boolean isShakeEnabled()
    {
        return get("shake", false);
    }

    public void setShakeEnabled(boolean enabled)
    {
        put("shake", enabled);
    }

    public boolean isLockEnabled()
    {
        return get("lock", false);
    }

    public void setLockEnabled(boolean enabled)
    {
        put("lock", enabled);
    }

    public boolean isFadeEnabled()
    {
        return get("fade", true);
    }

    public void setFadeEnabled(boolean enabled)
    {
        put("fade", enabled);
    }

    public boolean isPauseOnUnplug()
    {
        return get("pause_on_unplug", true);
    }

    public void setPauseOnUnplug(boolean enabled)
    {
        put("pause_on_unplug", enabled);
    }

    public boolean isResumeOnPlug()
    {
        return get("resume_on_plug", false);
    }

    public void setResumeOnPlug(boolean enabled)
    {
        put("resume_on_plug", enabled);
    }
}
