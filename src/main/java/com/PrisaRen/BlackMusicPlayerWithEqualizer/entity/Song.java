/*
 * Holds one library song as a plain value object, built from a musictbl row joined to its
 * album_picture path. Identity is the id alone: equals and hashCode ignore every other field, so
 * two objects with one id but different titles compare equal. copyFrom overwrites every field in
 * place, including the id, so the object takes on another song's identity and hash. It must not
 * sit in a HashSet or HashMap key while that happens.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.entity;

import java.io.Serializable;

/**
 * One song of the library (a row of musictbl). Two songs are equal when their ids are.
 */
public class Song implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int id;
    private String title;
    private String artist;
    private String album;
    private int albumId;
    /**
     * May be null, as in createEmpty, or when the album has no album_picture row, since the query
     * uses a LEFT JOIN.
     */
    private String albumArt;
    private String path;
    /**
     * Stays 0 when unknown, for example when the tag lacked digits at scan time; setDuration can
     * fill it in later.
     */
    private int duration;

    public Song(int id)
    {
        this.id = id;
    }

    public Song(int id, String title, String artist, String album, int albumId, String albumArt, String path, int duration)
    {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.albumId = albumId;
        this.albumArt = albumArt;
        this.path = path;
        this.duration = duration;
    }

    /**
     * The song an empty queue reports: id -1, which the player never loads.
     */
    public static Song createEmpty()
    {
        return new Song(-1, "", "", "", 0, null, null, 0);
    }

    public int getId()
    {
        return id;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getArtist()
    {
        return artist;
    }

    public String getAlbum()
    {
        return album;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    public String getAlbumArt()
    {
        return albumArt;
    }

    public void setAlbumArt(String albumArt)
    {
        this.albumArt = albumArt;
    }

    public String getPath()
    {
        return path;
    }

    public int getDuration()
    {
        return duration;
    }

    public void setDuration(int duration)
    {
        this.duration = duration;
    }

    public void copyFrom(Song song)
    {
        id = song.id;
        title = song.title;
        artist = song.artist;
        album = song.album;
        albumId = song.albumId;
        albumArt = song.albumArt;
        path = song.path;
        duration = song.duration;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Song && ((Song)o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }

    /**
     * Shows the title in lists and logs. It is null for a song built only from an id.
     */
    @Override
    public String toString()
    {
        return title;
    }
}
