/*
 * Holds the cover, menu, title and artist views of one search result row.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class SongItemHolder {
    ImageView cover;
    View menu;
    TextView extra;
    final SongAdapter adapter;
    TextView title;

    SongItemHolder(SongAdapter songadapter) {
        adapter = songadapter;
    }
}
