package com.PrisaRen.BlackMusicPlayerWithEqualizer.entity;

import java.io.Serializable;

/**
 * A list of songs: a user playlist (id above 0, 1 is the favourites), one of the fixed lists
 * (-1 all songs, -2 recently played, -3 recently added, -9 the saved queue) or an entry of a
 * group (artist, album, folder, genre), whose name is the value its songs share. Two playlists
 * are equal when their ids are.
 */
public class Playlist implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private int songCount;
    private int position;
    private int albumId;
    private String albumArt;

    public Playlist(int id)
    {
        this.id = id;
    }

    public Playlist(int id, String name, int songCount)
    {
        this.id = id;
        this.name = name;
        this.songCount = songCount;
    }

    /**
     * The whole local library, under the name MusicQueue looks for.
     */
    public static Playlist getAllSongs()
    {
        return new Playlist(-1, "Local", 0);
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public int getSongCount()
    {
        return songCount;
    }

    public void setSongCount(int songCount)
    {
        this.songCount = songCount;
    }

    public int getPosition()
    {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public int getAlbumId()
    {
        return albumId;
    }

    public String getAlbumArt()
    {
        return albumArt;
    }

    public void setCover(int albumId, String albumArt)
    {
        this.albumId = albumId;
        this.albumArt = albumArt;
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof Playlist && ((Playlist)o).id == id;
    }

    @Override
    public int hashCode()
    {
        return id;
    }
}
