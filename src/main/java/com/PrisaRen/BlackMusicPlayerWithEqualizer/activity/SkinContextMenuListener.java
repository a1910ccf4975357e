/*
 * Builds the long-press menu for a skin list item with open, delete and cancel entries that use
 * ids 0, 1 and 2.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.ContextMenu;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

final class SkinContextMenuListener implements View.OnCreateContextMenuListener {

	final SkinActivity activity;

	SkinContextMenuListener(SkinActivity skinActivity) {
		super();
		activity = skinActivity;
	}

	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // menuInfo is cast to AdapterContextMenuInfo, so this listener works only on an
        // AdapterView. Its position picks the skin from the activity's adapter.
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        menu.setHeaderTitle(R.string.opration);
        menu.add(Menu.NONE, 0, Menu.NONE, R.string.skin_open);
        // Delete is offered only for skins whose type is 1.
        if (activity.adapter.getSkinAt(position).type == 1) {
            menu.add(Menu.NONE, 1, Menu.NONE, R.string.skin_delete);
        }
        menu.add(Menu.NONE, 2, Menu.NONE, R.string.skin_cancel);
    }

}
