/*
 * Caches the cover, checkbox and text views of one add-to-playlist row for reuse on recycling.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class SelectSongHolder {
    ImageView cover;
    CheckBox checkBox;
    TextView extra;
    final SelectSongAdapter adapter;
    TextView title;

    SelectSongHolder(SelectSongAdapter selectsongadapter) {
        adapter = selectsongadapter;
    }
}
