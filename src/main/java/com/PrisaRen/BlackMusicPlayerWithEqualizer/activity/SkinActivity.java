/*
 * Shows the skins in a grid through SkinAdapter. Taps, the add button and the context menu all end
 * in selectSkin or removeSkin. Adding a skin picks an image with ACTION_GET_CONTENT. The result is
 * turned into a file path, then added and selected. A path comes straight from a file URI;
 * otherwise it is read from the MediaStore DATA column.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter.SkinAdapter;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin.Skin;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin.SkinManager;

/**
 * The skins in a grid: a tap applies one as the background of the app's screens, "add" makes a
 * picture a skin, and the long-press menu opens or deletes one.
 */
public class SkinActivity extends BaseActivity implements View.OnClickListener {

	SkinAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin);
		adapter = new SkinAdapter(this, 3, new SkinManager(), SkinManager.getCurrentSkin(this));
		GridView grid = (GridView) findViewById(R.id.skin_grid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new SkinItemClickListener(this));
		grid.setOnCreateContextMenuListener(new SkinContextMenuListener(this));
		findViewById(R.id.skin_add).setOnClickListener(this);
	}

	/** Makes the skin the one in use, keeps it and shows it at once. */
	public void selectSkin(Skin skin) {
		// The grid is marked and redrawn first, then the choice is saved and applied to this
		// screen.
		adapter.setCurrentSkin(skin);
		adapter.notifyDataSetChanged();
		SkinManager.setCurrentSkin(this, skin);
		SkinManager.applySkin(this);
	}

	@Override
	public void onClick(View v) {
		// The request code is not checked in onActivityResult, so any OK result with a URI is
		// taken as a picture.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without a URI is ignored.
		if (resultCode == RESULT_OK && data != null && data.getData() != null) {
			String path = getPath(data.getData());
			// A URI that gives no path adds nothing.
			if (path != null)
				selectSkin(adapter.addSkin(path));
		}
	}

	/** Menu ids as SkinContextMenuListener adds them: 0 open, 1 delete, 2 cancel. */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Position of the long-pressed grid cell.
		int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
		// Any other id, such as cancel, only closes the menu; true marks every item as handled.
		if (item.getItemId() == 0)
			selectSkin(adapter.getSkinAt(position));
		else if (item.getItemId() == 1)
			adapter.removeSkin(position);
		return true;
	}

	private String getPath(Uri uri) {
		// A file URI already carries the path.
		if ("file".equals(uri.getScheme()))
			return uri.getPath();
		// Other URIs are looked up by their DATA column; a null cursor or an empty one gives null.
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null)
			return null;
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			// Closed in finally, so it is closed on every return.
			cursor.close();
		}
	}
}
