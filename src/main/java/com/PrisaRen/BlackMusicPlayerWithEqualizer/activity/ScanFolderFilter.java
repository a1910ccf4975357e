/*
 * Accepts only readable, non-hidden directories, so the scan settings folder lists never show
 * plain files.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import java.io.File;
import java.io.FileFilter;

final class ScanFolderFilter implements FileFilter {

	final ScanSettingActivity activity;

	ScanFolderFilter(ScanSettingActivity scanSettingActivity) {
		activity = scanSettingActivity;
	}

	@Override
    public final boolean accept(File pathname) {
        return pathname.isDirectory() && !pathname.isHidden() && pathname.canRead();
    }
}
