package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.db.MusicDatabaseHelper;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The library's data access, on MusicDatabaseHelper. List ids: -1 all songs, -2 recently played,
 * -3 recently added, -4 artists, -5 albums, -6 folders, -8 genres, -9 the saved play queue,
 * 1 favourites, above 1 user playlists. An entry of a group (getGroupEntries(int)) has the id
 * -(group * 1000000 + its first song's id) and its shared value as name.
 */
public final class FavouriteManager
{
    private static final int GROUP_BASE = 1000000;
    private static final String RECENT_LIMIT = "100";
    private static final String SONG_COLUMNS = "m._id, m.title, m.artist, m.album, m.album_id, a.path, m.path, m.duration";
    private static final String SONG_TABLES = "musictbl m LEFT JOIN album_picture a ON m.album_id = a._id";

    private static FavouriteManager instance;
    private final Context context;
    private final MusicDatabaseHelper helper;

    private FavouriteManager(Context context)
    {
        this.context = context;
        helper = new MusicDatabaseHelper(context);
    }

    public static synchronized FavouriteManager getInstance()
    {
        // A new application (as in each test) gets a manager of its own.
        if(instance == null || instance.context != MyApplication.instance)
            instance = new FavouriteManager(MyApplication.instance);
        return instance;
    }

    private SQLiteDatabase db()
    {
        return helper.getWritableDatabase();
    }

    private static String groupColumn(int group)
    {
        switch(group)
        {
        case 4: return "artist";
        case 5: return "album";
        case 6: return "folder";
        case 8: return "genre";
        default: return null;
        }
    }

    private static String songOrder()
    {
        switch(PlayerSettings.getInstance().getSongSort())
        {
        case 1: return "m.artist COLLATE NOCASE, m.title COLLATE NOCASE";
        case 2: return "m.date_added DESC, m._id DESC";
        default: return "m.title COLLATE NOCASE";
        }
    }

    private ArrayList<Song> querySongs(String sql, String... args)
    {
        ArrayList<Song> songs = new ArrayList<Song>();
        Cursor c = db().rawQuery(sql, args);
        try
        {
            while(c.moveToNext())
                songs.add(new Song(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getString(5), c.getString(6), c.getInt(7)));
        }
        finally
        {
            c.close();
        }
        return songs;
    }

    private int queryInt(String sql, String... args)
    {
        Cursor c = db().rawQuery(sql, args);
        try
        {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
        finally
        {
            c.close();
        }
    }

    /**
     * The songs of a list, in the list's own order (user playlists, the queue, the recent lists)
     * or else in the song sort of PlayerSettings.
     */
    public ArrayList<Song> getSongs(Playlist playlist)
    {
        int id = playlist.getId();
        String select = "SELECT " + SONG_COLUMNS + " FROM " + SONG_TABLES;
        if(id <= -GROUP_BASE)
            return querySongs(select + " WHERE m." + groupColumn(-id / GROUP_BASE) + " = ? ORDER BY " + songOrder(),
                    playlist.getName());
        if(id == -2)
            return querySongs(select + " WHERE m.last_played > 0 ORDER BY m.last_played DESC LIMIT " + RECENT_LIMIT);
        if(id == -3)
            return querySongs(select + " ORDER BY m.date_added DESC, m._id DESC LIMIT " + RECENT_LIMIT);
        if(id > 0 || id == -9)
            return querySongs(select + " JOIN music_playlist p ON p.music_id = m._id WHERE p.playlist_id = ? ORDER BY p.position",
                    String.valueOf(id));
        return querySongs(select + " ORDER BY " + songOrder());
    }

    /** Every song of the library. */
    public ArrayList<Song> getAllSongs()
    {
        return getSongs(new Playlist(-1));
    }

    /**
     * The entries of a group (-4 artists, -5 albums, -6 folders, -8 genres) with their song
     * counts, in the group sort of PlayerSettings.
     */
    public ArrayList<Playlist> getGroupEntries(int groupId)
    {
        ArrayList<Playlist> list = new ArrayList<Playlist>();
        String col = groupColumn(-groupId);
        if(col == null)
            return list;
        String order = PlayerSettings.getInstance().getGroupSort() == 1 ? "COUNT(*) DESC, m." + col + " COLLATE NOCASE" : "m." + col + " COLLATE NOCASE";
        Cursor c = db().rawQuery("SELECT m." + col + ", COUNT(*), MIN(m._id), MAX(m.album_id), MAX(a.path) FROM " + SONG_TABLES
                + " WHERE m." + col + " IS NOT NULL GROUP BY m." + col + " ORDER BY " + order, null);
        try
        {
            while(c.moveToNext())
            {
                Playlist entry = new Playlist(-(-groupId * GROUP_BASE + c.getInt(2)), c.getString(0), c.getInt(1));
                if(groupId == -5)
                    entry.setCover(c.getInt(3), c.getString(4));
                list.add(entry);
            }
        }
        finally
        {
            c.close();
        }
        return list;
    }

    /**
     * The user playlists with their song counts, in their saved order; the favourites (id 1)
     * only when withFavourite is set.
     */
    public ArrayList<Playlist> getPlaylists(boolean withFavourite)
    {
        ArrayList<Playlist> list = new ArrayList<Playlist>();
        Cursor c = db().rawQuery("SELECT p._id, p.name, (SELECT COUNT(*) FROM music_playlist WHERE playlist_id = p._id), p.position"
                + " FROM playlist p WHERE p._id > ? ORDER BY p.position, p._id", new String[] {withFavourite ? "0" : "1"});
        try
        {
            while(c.moveToNext())
            {
                Playlist playlist = new Playlist(c.getInt(0), c.getString(1), c.getInt(2));
                playlist.setPosition(c.getInt(3));
                list.add(playlist);
            }
        }
        finally
        {
            c.close();
        }
        return list;
    }

    /** The number of songs of a list, or of entries of a group. */
    public int getSongCount(int id)
    {
        String col = groupColumn(-id);
        if(col != null)
            return queryInt("SELECT COUNT(DISTINCT " + col + ") FROM musictbl");
        switch(id)
        {
        case -1: return queryInt("SELECT COUNT(*) FROM musictbl");
        case -2: return queryInt("SELECT COUNT(*) FROM (SELECT _id FROM musictbl WHERE last_played > 0 LIMIT " + RECENT_LIMIT + ")");
        case -3: return queryInt("SELECT COUNT(*) FROM (SELECT _id FROM musictbl LIMIT " + RECENT_LIMIT + ")");
        default: return queryInt("SELECT COUNT(*) FROM music_playlist WHERE playlist_id = ?", String.valueOf(id));
        }
    }

    public boolean isFavourite(int songId)
    {
        return queryInt("SELECT COUNT(*) FROM music_playlist WHERE playlist_id = 1 AND music_id = ?", String.valueOf(songId)) > 0;
    }

    /**
     * Appends the songs the list does not hold yet. False when it held them all.
     */
    public boolean addSongs(ArrayList songs, int playlistId)
    {
        SQLiteDatabase db = db();
        String listId = String.valueOf(playlistId);
        boolean added = false;
        db.beginTransaction();
        try
        {
            int position = queryInt("SELECT MAX(position) FROM music_playlist WHERE playlist_id = ?", listId);
            for(Object o : songs)
            {
                String songId = String.valueOf(((Song)o).getId());
                if(queryInt("SELECT COUNT(*) FROM music_playlist WHERE playlist_id = ? AND music_id = ?", listId, songId) > 0)
                    continue;
                db.execSQL("INSERT INTO music_playlist (music_id, playlist_id, position) VALUES (?, ?, ?)",
                        new Object[] {songId, listId, ++position});
                added = true;
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        return added;
    }

    public void removeMusicsFromPlaylist(ArrayList songs, int playlistId)
    {
        for(Object o : songs)
            db().execSQL("DELETE FROM music_playlist WHERE playlist_id = ? AND music_id = ?", new Object[] {playlistId, ((Song)o).getId()});
    }

    /** Takes the songs out of the recently played list. */
    public void removeFromRecent(ArrayList songs)
    {
        for(Object o : songs)
            db().execSQL("UPDATE musictbl SET last_played = 0, play_count = 0 WHERE _id = ?", new Object[] {((Song)o).getId()});
    }

    /** Sets the play count and last play time of one song, or of all when songId is below 0. */
    public void resetMusics(int playCount, long lastPlayed, int songId)
    {
        if(songId < 0)
            db().execSQL("UPDATE musictbl SET play_count = ?, last_played = ?", new Object[] {playCount, lastPlayed});
        else
            db().execSQL("UPDATE musictbl SET play_count = ?, last_played = ? WHERE _id = ?", new Object[] {playCount, lastPlayed, songId});
    }

    public void clearPlaylist(Playlist playlist)
    {
        db().execSQL("DELETE FROM music_playlist WHERE playlist_id = ?", new Object[] {playlist.getId()});
    }

    /** Whether a user playlist already has this name. */
    public boolean hasPlaylist(String name)
    {
        return queryInt("SELECT COUNT(*) FROM playlist WHERE _id > 1 AND name = ?", name) > 0;
    }

    /** Makes an empty user playlist, last in the saved order, and returns its id. */
    public int createPlaylist(String name)
    {
        ContentValues row = new ContentValues();
        row.put("name", name);
        row.put("position", queryInt("SELECT MAX(position) FROM playlist") + 1);
        return (int)db().insert("playlist", null, row);
    }

    public void renamePlaylist(int playlistId, String name)
    {
        db().execSQL("UPDATE playlist SET name = ? WHERE _id = ?", new Object[] {name, playlistId});
    }

    /** Drops a user playlist with its song entries; the songs stay in the library. */
    public void deletePlaylist(int playlistId)
    {
        clearPlaylist(new Playlist(playlistId));
        db().execSQL("DELETE FROM playlist WHERE _id = ?", new Object[] {playlistId});
    }

    /** Drops a song from the library and from every list. */
    public void deleteMusic(int songId)
    {
        db().execSQL("DELETE FROM music_playlist WHERE music_id = ?", new Object[] {songId});
        db().execSQL("DELETE FROM musictbl WHERE _id = ?", new Object[] {songId});
    }

    public void deleteMusics(ArrayList<Song> songs)
    {
        for(Song song : songs)
            deleteMusic(song.getId());
    }

    /** The saved equalizer setting of that name (see EqualizerManager), or null. */
    public String getEffect(String name)
    {
        Cursor c = db().rawQuery("SELECT value FROM effect WHERE name = ?", new String[] {name});
        try
        {
            return c.moveToFirst() ? c.getString(0) : null;
        }
        finally
        {
            c.close();
        }
    }

    /** Keeps an equalizer setting under its name (see EqualizerManager). */
    public void setEffect(String name, String value)
    {
        db().execSQL("INSERT OR REPLACE INTO effect (name, value) VALUES (?, ?)", new Object[] {name, value});
    }

    /** The id of the song at path, or -1 when the library lacks it. */
    public int getIdByPath(String path)
    {
        Cursor c = db().rawQuery("SELECT _id FROM musictbl WHERE path = ?", new String[] {path});
        try
        {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
        finally
        {
            c.close();
        }
    }

    /** Makes path (a file or a web address) the cover of the album with that id. */
    public void setAlbumPicture(int albumId, String path)
    {
        db().execSQL("UPDATE album_picture SET path = ? WHERE _id = ?", new Object[] {path, albumId});
    }

    /** Marks a play; a duration above 0 is the newly measured length. */
    public void recordPlay(int songId, long time, int duration)
    {
        db().execSQL("UPDATE musictbl SET last_played = ?, play_count = play_count + 1 WHERE _id = ?", new Object[] {time, songId});
        if(duration > 0)
            db().execSQL("UPDATE musictbl SET duration = ? WHERE _id = ?", new Object[] {duration, songId});
    }

    /** Stores the play queue as list -9. */
    public void saveQueue(ArrayList songs)
    {
        db().execSQL("DELETE FROM music_playlist WHERE playlist_id = -9");
        addSongs(songs, -9);
    }

    /** Stores the positions of the playlists. */
    public void savePlaylistPositions(List playlists)
    {
        for(Object o : playlists)
            db().execSQL("UPDATE playlist SET position = ? WHERE _id = ?", new Object[] {((Playlist)o).getPosition(), ((Playlist)o).getId()});
    }

    /** Stores the order of a playlist's songs. */
    public void savePlaylistItems(List songs, int playlistId)
    {
        for(int i = 0; i < songs.size(); i++)
            db().execSQL("UPDATE music_playlist SET position = ? WHERE playlist_id = ? AND music_id = ?",
                    new Object[] {i + 1, playlistId, ((Song)songs.get(i)).getId()});
    }

    /** Path to id of every song of the library. */
    HashMap<String, Integer> getPathIds()
    {
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        Cursor c = db().rawQuery("SELECT path, _id FROM musictbl", null);
        try
        {
            while(c.moveToNext())
                map.put(c.getString(0), c.getInt(1));
        }
        finally
        {
            c.close();
        }
        return map;
    }

    /**
     * Adds scanned files (rows of musictbl without ids) and drops the songs whose ids are given,
     * in one transaction. Each album gets a row of album_picture: under the MediaStore's album id
     * the row brings, so that a cover looked up by album id is the system's art of that album, or,
     * where the MediaStore lacks the file (album_id 0), under an id below 0, which no system album has.
     */
    void updateLibrary(List<ContentValues> added, List<Integer> vanished)
    {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try
        {
            for(Integer id : vanished)
                deleteMusic(id);
            long now = System.currentTimeMillis();
            for(ContentValues row : added)
            {
                String album = row.getAsString("album");
                int albumId = row.getAsInteger("album_id");
                if(albumId == 0)
                    albumId = queryInt("SELECT _id FROM album_picture WHERE _id < 0 AND album = ?", album);
                if(albumId == 0)
                    albumId = Math.min(queryInt("SELECT MIN(_id) FROM album_picture"), 0) - 1;
                db.execSQL("INSERT OR IGNORE INTO album_picture (_id, album) VALUES (?, ?)", new Object[] {albumId, album});
                row.put("album_id", albumId);
                row.put("date_added", now);
                db.insert("musictbl", null, row);
            }
            db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
    }
}
