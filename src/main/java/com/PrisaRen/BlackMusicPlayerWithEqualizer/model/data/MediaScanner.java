package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.provider.MediaStore;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaScanService;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Brings the library in line with the audio files under the ticked folders: new files are added
 * with their tags (or, lacking tags, "Artist - Title" from the file name and the folder's name as
 * album), songs whose files are gone or no longer ticked are dropped.
 */
public final class MediaScanner
{
    private static final String[] AUDIO = {"mp3", "m4a", "aac", "ogg", "flac", "wav", "wma", "amr", "ape", "mid"};
    private static MediaScanner instance;
    private static boolean scanned;
    private MediaMetadataRetriever retriever;

    public static synchronized MediaScanner getInstance()
    {
        if(instance == null)
            instance = new MediaScanner();
        return instance;
    }

    /** True once a scan has run in this process. */
    public static boolean isScanned()
    {
        return scanned;
    }

    public static void scan(Context context)
    {
        scan(context, true);
    }

    /**
     * Scans the ticked folders; without force only when no scan has run in this process yet.
     */
    public static void scan(Context context, boolean force)
    {
        if(force || !scanned)
        {
            getInstance().scan(ScanFolderSettings.getInstance().getFolders(), null);
            getInstance().release();
        }
    }

    /**
     * Walks the folders, sending handler (when given) what 0 with each folder read and what 2
     * with arg1 of arg2 files done. A scan reporting to a handler is MediaScanService's: it ends
     * when the service stops, returning false with the library unchanged.
     */
    public synchronized boolean scan(String[] folders, Handler handler)
    {
        ScanFolderSettings settings = ScanFolderSettings.getInstance();
        ArrayList<File> files = new ArrayList<File>();
        for(String folder : folders)
            collect(new File(folder), settings, files, handler);
        FavouriteManager manager = FavouriteManager.getInstance();
        HashMap<String, Integer> known = manager.getPathIds();
        HashMap<String, Integer> systemAlbums = systemAlbumIds();
        List<ContentValues> added = new ArrayList<ContentValues>();
        for(int i = 0; i < files.size() && !stopped(handler); i++)
        {
            File file = files.get(i);
            if(known.remove(file.getAbsolutePath()) == null)
                added.add(read(file, systemAlbums.get(file.getAbsolutePath())));
            if(handler != null)
                handler.obtainMessage(2, i + 1, files.size()).sendToTarget();
        }
        if(stopped(handler))
            return false;
        manager.updateLibrary(added, new ArrayList<Integer>(known.values()));
        scanned = true;
        return true;
    }

    private void collect(File dir, ScanFolderSettings settings, List<File> files, Handler handler)
    {
        File[] children = dir.listFiles();
        if(children == null || stopped(handler) || !settings.isIncluded(dir.getAbsolutePath()))
            return;
        if(handler != null)
            handler.obtainMessage(0, dir.getAbsolutePath()).sendToTarget();
        for(File child : children)
        {
            if(child.isDirectory())
            {
                if(!child.isHidden())
                    collect(child, settings, files, handler);
            } else if(isAudio(child.getName()))
                files.add(child);
        }
    }

    private static boolean isAudio(String name)
    {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        for(String audio : AUDIO)
            if(audio.equals(ext))
                return true;
        return false;
    }

    private String tag(int key)
    {
        String value = retriever.extractMetadata(key);
        return value == null || value.trim().length() == 0 ? null : value.trim();
    }

    /**
     * The album id the system's MediaStore gives each audio file it knows, by path: the id under
     * which ImageLoader (sourceType 1) finds the system's album art.
     */
    private static HashMap<String, Integer> systemAlbumIds()
    {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        Cursor c = MyApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_ID}, null, null, null);
        if(c == null)
            return ids;
        try
        {
            while(c.moveToNext())
                ids.put(c.getString(0), c.getInt(1));
        }
        finally
        {
            c.close();
        }
        return ids;
    }

    /** A musictbl row for a new file; systemAlbumId is null when the MediaStore lacks the file. */
    private ContentValues read(File file, Integer systemAlbumId)
    {
        String title = null, artist = null, album = null, genre = null, duration = null;
        try
        {
            if(retriever == null)
                retriever = new MediaMetadataRetriever();
            retriever.setDataSource(file.getAbsolutePath());
            title = tag(MediaMetadataRetriever.METADATA_KEY_TITLE);
            artist = tag(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            album = tag(MediaMetadataRetriever.METADATA_KEY_ALBUM);
            genre = tag(MediaMetadataRetriever.METADATA_KEY_GENRE);
            duration = tag(MediaMetadataRetriever.METADATA_KEY_DURATION);
        }
        catch(RuntimeException e)
        {
            // No readable tags: the file name and folder stand in.
        }
        String name = file.getName();
        name = name.substring(0, name.lastIndexOf('.'));
        int dash = name.indexOf(" - ");
        if(title == null)
            title = dash > 0 ? name.substring(dash + 3).trim() : name;
        if(artist == null)
            artist = dash > 0 ? name.substring(0, dash).trim() : "<unknown>";
        String folder = file.getParentFile().getAbsolutePath();
        ContentValues row = new ContentValues();
        row.put("title", title);
        row.put("artist", artist);
        row.put("album", album != null ? album : file.getParentFile().getName());
        row.put("album_id", systemAlbumId != null ? systemAlbumId : 0);
        row.put("genre", genre);
        row.put("path", file.getAbsolutePath());
        row.put("folder", folder);
        row.put("duration", duration != null && duration.matches("\\d+") ? Integer.parseInt(duration) : 0);
        return row;
    }

    private static boolean stopped(Handler handler)
    {
        return handler != null && !MediaScanService.isScanning();
    }

    /** Frees the tag reader. */
    public synchronized void release()
    {
        if(retriever != null)
        {
            try
            {
                retriever.release();
            }
            catch(Exception e)
            {
            }
            retriever = null;
        }
    }
}
