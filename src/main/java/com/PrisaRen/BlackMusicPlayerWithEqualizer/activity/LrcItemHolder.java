/*
 * Caches one lyrics row's icon and name views so recycled rows skip lookups.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class LrcItemHolder {

	final LrcBrowseAdapter adapter;
	ImageView icon;
	TextView name;

	LrcItemHolder(LrcBrowseAdapter adapter) {
		this.adapter = adapter;
	}
}
