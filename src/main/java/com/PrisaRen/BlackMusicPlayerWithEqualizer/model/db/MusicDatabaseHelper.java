package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The library database "music.db", which FavouriteManager writes and MusicProvider serves:
 * musictbl (one row a song; last_played and play_count from recordPlay), playlist (id 1 is the
 * favourites), music_playlist (the songs of a playlist in order; playlist_id -9 is the saved
 * queue), album_picture (one row an album: _id the MediaStore's album id, or below 0 for an
 * album the MediaStore lacks; path = its chosen cover) and effect (equalizer settings by name).
 */
public class MusicDatabaseHelper extends SQLiteOpenHelper
{
    public MusicDatabaseHelper(Context context)
    {
        super(context, "music.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " album TEXT, album_id INTEGER, genre TEXT, path TEXT UNIQUE, folder TEXT, duration INTEGER,"
                + " date_added INTEGER, last_played INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, position INTEGER)");
        db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, music_id INTEGER,"
                + " playlist_id INTEGER, position INTEGER)");
        db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY, album TEXT, path TEXT)");
        db.execSQL("CREATE TABLE effect (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE, value TEXT)");
        db.execSQL("INSERT INTO playlist (_id, name, position) VALUES (1, 'favourite', 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }
}
