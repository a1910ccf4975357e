package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.widget.CompoundButton;

/**
 * Copies one row's check state into selectFlags at the bound position, then updates the select-all
 * box to match.
 */
final class SongCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SelectSongAdapter adapter;
    private final int position;

    SongCheckListener(SelectSongAdapter selectsongadapter, int i) {
        adapter = selectsongadapter;
        position = i;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        adapter.fragment.selectFlags[position] = flag;
        adapter.fragment.updateSelectAll();
    }
}
