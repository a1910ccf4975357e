/*
 * Applies a tapped skin through the activity's selectSkin, unless the adapter reports it as the
 * current skin. Tapping the active skin therefore does nothing.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.View;
import android.widget.AdapterView;

final class SkinItemClickListener implements AdapterView.OnItemClickListener {

	final SkinActivity activity ;
	
	SkinItemClickListener(SkinActivity skinActivity) {
		super();
		activity = skinActivity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (!activity.adapter.isCurrentSkin(activity.adapter.getSkinAt(position))) {
            activity.selectSkin(activity.adapter.getSkinAt(position));
        }
    }

}
