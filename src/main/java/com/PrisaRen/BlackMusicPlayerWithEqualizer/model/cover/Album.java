package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover;

import java.io.Serializable;

/**
 * What a chosen cover belongs to: type 0 is one song, whose id is id.
 */
public class Album implements Serializable
{
    private static final long serialVersionUID = 1L;

    public int type;
    public int id;

    public Album()
    {
    }

    public Album(int type, int id)
    {
        this.type = type;
        this.id = id;
    }
}
