/*
 * Sorts File objects by name with case-sensitive String.compareTo, so "Music" comes before
 * "downloads". Anything other than a File throws ClassCastException.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import java.io.File;
import java.util.Comparator;

final class ScanFolderNameComparator implements Comparator {

	final ScanSettingActivity activity;

	ScanFolderNameComparator(ScanSettingActivity scanSettingActivity) {
		activity = scanSettingActivity;
	}

	@Override
    public final int compare(Object lhs, Object rhs) {
        File left = (File) lhs;
        File right = (File) rhs;
        return left.getName().compareTo(right.getName());
    }

}
