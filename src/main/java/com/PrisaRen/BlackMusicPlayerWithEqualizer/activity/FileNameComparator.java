/*
 * Orders File objects by name with case-sensitive String.compareTo, so "B.lrc" sorts before
 * "a.lrc". Non-File arguments throw ClassCastException.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import java.io.File;
import java.util.Comparator;

final class FileNameComparator implements Comparator {

	final LrcBrowseActivity activity;

	FileNameComparator(LrcBrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
        File left = (File) lhs;
        File right = (File) rhs;
        return left.getName().compareTo(right.getName());
    }

}
