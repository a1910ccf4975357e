/*
 * Per-row checkbox listener that writes its flag into the fragment's selectFlags at a fixed
 * position, then resyncs the select-all box.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.widget.CompoundButton;

final class SongCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final SelectSongAdapter adapter;
    private final int position;

    SongCheckListener(SelectSongAdapter selectsongadapter, int position) {
        adapter = selectsongadapter;
        this.position = position;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.fragment.selectFlags[position] = isChecked;
        // Recomputes the header checkbox, so unchecking any row clears select-all and checking the
        // last one sets it.
        adapter.fragment.updateSelectAll();
    }
}
