/*
 * Writes a row checkbox change into the edit activity's selectFlags at the row's fixed position.
 * It then asks the activity to refresh its selection state.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.CompoundButton;

final class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

	final MusicSelectAdapter adapter;
	private final int position;

	ItemCheckedListener(MusicSelectAdapter musicSelectAdapter, int position) {
		super();
		adapter = musicSelectAdapter;
		this.position = position;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.activity.selectFlags[position] = isChecked;
        adapter.activity.updateSelection();
    }

}
