/*
 * Resolves cover art for songs and playlists through ImageLoader, either as a bitmap handed back
 * to the caller or shown in an ImageView. Both paths fill an ImageOptions the same way. Size,
 * pixel config and placeholder come from the caller. The source comes from the album art string
 * or, when that is empty, from the album id.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

public final class AlbumArtLoader
{

    /**
     * Public and not final, so changing it changes the size used by every later default call:
     * loadBitmap, showCover and showPlaylistCover.
     */
    public static int DEFAULT_SIZE = 200;

    public static final Bitmap loadBitmap(Song song)
    {
        return loadBitmapSized(song, DEFAULT_SIZE, DEFAULT_SIZE, R.drawable.default_album_identify);
    }

    /**
     * async is false, so the bitmap is returned by this call rather than delivered later. RGB_565
     * takes two bytes per pixel instead of the four of ARGB_8888, so a 200x200 cover needs about
     * 80000 bytes.
     */
    public static final Bitmap loadBitmapSized(Song song, int width, int height, int placeholderRes)
    {
        String albumArt = song.getAlbumArt();
        int albumId = song.getAlbumId();
        android.graphics.Bitmap.Config config = android.graphics.Bitmap.Config.RGB_565;
        ImageOptions options = new ImageOptions();
        options.width = width;
        options.height = height;
        options.config = config;
        options.async = false;
        options.placeholderRes = placeholderRes;
        if(!TextUtils.isEmpty(albumArt))
        {
            String scheme;
            // A leading slash marks a local file path; any other non-empty string gets the "net"
            // scheme. Example: "/sdcard/a.jpg" gives scheme file with sourceType 0.
            if(albumArt.startsWith("/"))
                scheme = "file";
            else
                scheme = "net";
            options.scheme = scheme;
            options.sourceType = 0;
            options.path = albumArt;
        } else
        {
            // No artwork path: look the cover up by album id
            options.scheme = "file";
            options.sourceType = 1;
            // Example: a null or empty album art with album id 42 gives path "42" and sourceType
            // 1.
            options.path = Integer.toString(albumId);
        }
        return ImageLoader.getInstance().loadBitmap(options);
    }

    public static final void showCover(ImageView imageview, Song song)
    {
        showCoverSized(imageview, song, DEFAULT_SIZE, DEFAULT_SIZE, R.drawable.default_album_identify, android.graphics.Bitmap.Config.RGB_565);
    }

    public static final void showCoverSized(ImageView imageview, Song song, int width, int height, int placeholderRes, android.graphics.Bitmap.Config config)
    {
        showCoverInternal(imageview, song.getAlbumArt(), song.getAlbumId(), width, height, placeholderRes, config);
    }

    public static final void showPlaylistCover(ImageView imageview, Playlist item, int placeholderRes)
    {
        showCoverInternal(imageview, item.getAlbumArt(), item.getAlbumId(), DEFAULT_SIZE, DEFAULT_SIZE, placeholderRes, android.graphics.Bitmap.Config.RGB_565);
    }

    /**
     * Shared by showCoverSized and showPlaylistCover. It picks the source the same way as
     * loadBitmapSized, but async is true so ImageLoader fills the view later, and animate is
     * false.
     */
    private static void showCoverInternal(ImageView imageview, String albumArt, int albumId, int width, int height, int placeholderRes, android.graphics.Bitmap.Config config)
    {
        ImageOptions options = new ImageOptions();
        options.width = width;
        options.height = height;
        options.config = config;
        options.placeholderRes = placeholderRes;
        options.async = true;
        options.animate = false;
        if(!TextUtils.isEmpty(albumArt))
        {
            String scheme;
            if(albumArt.startsWith("/"))
                scheme = "file";
            else
                scheme = "net";
            options.scheme = scheme;
            options.sourceType = 0;
            options.path = albumArt;
        } else
        {
            options.scheme = "file";
            options.sourceType = 1;
            options.path = Integer.toString(albumId);
        }
        ImageLoader.getInstance().display(imageview, options);
    }
}
