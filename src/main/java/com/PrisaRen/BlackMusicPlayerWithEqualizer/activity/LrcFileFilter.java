/*
 * Accepts entries that exist, are readable and are not hidden, and that are either directories or
 * files whose lowercased name ends in ".lrc". For example, "SONG.LRC" passes while "song.txt" does
 * not.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import java.io.File;
import java.io.FileFilter;

final class LrcFileFilter implements FileFilter {

	final LrcBrowseActivity activity;

	LrcFileFilter(LrcBrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean accept(File pathname) {
        boolean result = pathname.exists() && pathname.canRead() && !pathname.isHidden();
        if (result) {
            if (!pathname.isDirectory() && !pathname.getName().toLowerCase().endsWith(".lrc")) {
                result = false;
            }
        }
        return result;
    }

}
