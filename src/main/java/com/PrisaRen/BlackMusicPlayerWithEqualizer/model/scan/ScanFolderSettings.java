/*
 * Keeps the scan's folder choices as two path sets, included and excluded, read from the
 * preferences when the instance is built and written back after every change. include and exclude
 * first drop every entry at or below the given folder through clearUnder. They add the folder only
 * when the rule in isIncluded would not already give it the wanted state, and save then stores
 * both sets.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The folders the scan reads, kept in the SharedPreferences file "scan_folders": a folder is
 * included when its nearest ticked or unticked ancestor (or itself) is ticked. By default the
 * device's external storage is ticked.
 */
public final class ScanFolderSettings
{
    private static ScanFolderSettings instance;
    private final Context context;
    private final SharedPreferences prefs;
    private final Set<String> included;
    private final Set<String> excluded;

    private ScanFolderSettings(Context context)
    {
        this.context = context;
        prefs = context.getSharedPreferences("scan_folders", Context.MODE_PRIVATE);
        included = new HashSet<String>(prefs.getStringSet("included",
                Collections.singleton(Environment.getExternalStorageDirectory().getAbsolutePath())));
        excluded = new HashSet<String>(prefs.getStringSet("excluded", Collections.<String>emptySet()));
    }

    public static synchronized ScanFolderSettings getInstance()
    {
        // A new application object gets a fresh instance, which rereads the preferences through
        // that object's context.
        if(instance == null || instance.context != MyApplication.instance)
            instance = new ScanFolderSettings(MyApplication.instance);
        return instance;
    }

    private static boolean isUnder(String path, String folder)
    {
        // Matches whole path segments: "/sdcard/Music/a.mp3" is under "/sdcard/Music", but
        // "/sdcard/Music2" is not.
        return path.equals(folder) || path.startsWith(folder.endsWith("/") ? folder : folder + "/");
    }

    public synchronized boolean isIncluded(String path)
    {
        String nearest = null;
        for(String folder : included)
            if(isUnder(path, folder) && (nearest == null || folder.length() > nearest.length()))
                nearest = folder;
        // An excluded folder wins only when it is deeper than the nearest included one. With no
        // included ancestor, any excluded match returns false, and so does no match at all.
        for(String folder : excluded)
            if(isUnder(path, folder) && (nearest == null || folder.length() > nearest.length()))
                return false;
        return nearest != null;
    }

    public synchronized void include(String path)
    {
        clearUnder(path);
        // Example: with /sdcard included and /sdcard/Music excluded, including /sdcard/Music/Rock
        // adds it, because the deeper exclusion left it out.
        if(!isIncluded(path))
            included.add(path);
        save();
    }

    public synchronized void exclude(String path)
    {
        clearUnder(path);
        if(isIncluded(path))
            excluded.add(path);
        save();
    }

    /** The ticked folders, where the scan starts. */
    public synchronized String[] getFolders()
    {
        return included.toArray(new String[included.size()]);
    }

    private void clearUnder(String path)
    {
        for(Set<String> set : java.util.Arrays.asList(included, excluded))
            for(java.util.Iterator<String> it = set.iterator(); it.hasNext();)
                if(isUnder(it.next(), path))
                    it.remove();
    }

    private void save()
    {
        // New HashSet copies are stored, so later changes to the fields cannot reach the set held
        // by the preferences.
        prefs.edit().putStringSet("included", new HashSet<String>(included))
                .putStringSet("excluded", new HashSet<String>(excluded)).apply();
    }
}
