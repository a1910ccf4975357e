/*
 * Shows a grid of album covers for the album and artist named in the launching intent, and returns
 * the tapped cover's path to the caller. The covers are loaded by a background AlbumLoadThread
 * while a progress dialog is shown. That dialog is dismissed when the activity is destroyed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.util.DialogHelper;

public class ActivityAlbumGetter extends BaseActivity implements AdapterView.OnItemClickListener {

    GridView gridView;
    AlbumAdapter coverAdapter;
    String albumName;
    String artistName;

    public void handleBackClicked(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_getter);
        gridView = (GridView) findViewById(R.id.grid);
        gridView.setOnItemClickListener(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The defaults apply only when a key is missing. If the intent carries no extras at
            // all, both names stay null.
            albumName = extras.getString("album", "album");
            artistName = extras.getString("artist", "artist");
        }
        // The dialog is shown before the loader thread starts, and onDestroy dismisses it so it
        // does not outlive the activity.
        DialogHelper.show(this);
        new AlbumLoadThread(this).start();
    }

    @Override
    protected void onDestroy() {
        DialogHelper.dismiss();
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent result = new Intent();
        // The result is set before onBackPressed finishes the activity, so the caller receives
        // RESULT_OK with the "path" extra holding the tapped cover's URL.
        result.putExtra("path", coverAdapter.getUrl(position));
        setResult(RESULT_OK, result);
        onBackPressed();
    }
}
