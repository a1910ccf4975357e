/*
 * Holds a title and a tags array; setTags and getTags keep and return the same array reference, so
 * a caller's edits to it show through here.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data;

public final class SongMetadata
{
    private String   title;
    private String[] tags;

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String title)
    {
        this.title = title;
    }

    public final void setTags(String[] tags)
    {
        this.tags = tags;
    }

    public final String[] getTags()
    {
        return tags;
    }
}
