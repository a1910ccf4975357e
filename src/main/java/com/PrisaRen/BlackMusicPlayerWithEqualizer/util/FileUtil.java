package com.PrisaRen.BlackMusicPlayerWithEqualizer.util;

import android.content.Context;

import java.io.File;

public final class FileUtil
{
    /**
     * Deletes the file at path. True when it is gone afterwards (also when it never existed).
     */
    public static boolean deleteFile(Context context, String path)
    {
        if(path == null)
            return false;
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
