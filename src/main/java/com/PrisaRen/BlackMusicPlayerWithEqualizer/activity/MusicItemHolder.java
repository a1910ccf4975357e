/*
 * Caches the title, artist subtitle, cover and checkbox views of one song selection row. The
 * adapter can then rebind recycled rows without lookups.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class MusicItemHolder {

	final MusicSelectAdapter adapter;
    TextView title;
    TextView subtitle;
    ImageView cover;
    CheckBox checkBox;

    MusicItemHolder(MusicSelectAdapter musicSelectAdapter) {
        super();
        adapter = musicSelectAdapter;
    }
}
