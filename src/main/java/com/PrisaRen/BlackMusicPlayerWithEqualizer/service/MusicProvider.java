/*
 * Serves the app's music database to other components through read-only queries. A static
 * UriMatcher turns five paths under one authority into codes 1 to 5, and both getType and query
 * switch on that code. query opens the readable database from MusicDatabaseHelper and runs a plain
 * table query with the caller's projection, selection, arguments and sort order. An unmatched URI
 * yields a null cursor and a null type, and insert, update and delete leave the data unchanged.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.db.MusicDatabaseHelper;

public class MusicProvider extends ContentProvider {

    private MusicDatabaseHelper dbHelper;

    /**
     * NO_MATCH makes unknown URIs match as -1, which falls through every branch in getType and
     * query.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(
            UriMatcher.NO_MATCH);
    static {

        uriMatcher.addURI("com.example.maingrid.MusicProvider", "music", 1);
        uriMatcher.addURI("com.example.maingrid.MusicProvider", "effect", 2);
        uriMatcher.addURI("com.example.maingrid.MusicProvider", "playlist", 3);
        uriMatcher.addURI("com.example.maingrid.MusicProvider", "musicmap", 4);
        uriMatcher.addURI("com.example.maingrid.MusicProvider", "album", 5);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Each code gets a directory MIME type; for example, a URI ending in music (code 1)
        // returns vnd.android.cursor.dir/music.
        String result = null;
        int match = uriMatcher.match(uri);
        if (match == 1) {
            result = "vnd.android.cursor.dir/music";
        } else if (match == 2) {
            result = "vnd.android.cursor.dir/effect";

        } else if (match == 3) {
            result = "vnd.android.cursor.dir/playlist";

        } else if (match == 4) {

            result = "vnd.android.cursor.dir/musicmap";
        } else if (match == 5) {

            result = "vnd.android.cursor.dir/album";
        }

        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database is opened later, when query calls
        // getReadableDatabase.
        dbHelper = new MusicDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        // The paths map to tables as music to musictbl, effect to effect, playlist to playlist,
        // musicmap to music_playlist and album to album_picture; groupBy and having are always
        // null.
        int match = uriMatcher.match(uri);
        if (match == 1) {
            cursor = dbHelper.getReadableDatabase().query(
                    "musictbl", projection, selection, selectionArgs,
                    null, null, sortOrder);
        } else if (match == 2) {
            cursor = dbHelper.getReadableDatabase().query(
                    "effect", projection, selection, selectionArgs,
                    null, null, sortOrder);

        } else if (match == 3) {
            cursor = dbHelper.getReadableDatabase().query(
                    "playlist", projection, selection, selectionArgs,
                    null, null, sortOrder);
        } else if (match == 4) {
            cursor = dbHelper.getReadableDatabase().query(
                    "music_playlist", projection, selection, selectionArgs,
                    null, null, sortOrder);
        } else if (match == 5) {
            cursor = dbHelper.getReadableDatabase().query(
                    "album_picture", projection, selection, selectionArgs,
                    null, null, sortOrder);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        return 0;
    }

}
