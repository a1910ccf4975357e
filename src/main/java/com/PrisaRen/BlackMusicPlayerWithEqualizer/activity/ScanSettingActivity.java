/*
 * Lets the user browse the external storage folders for the scan settings. open lists the filtered
 * subfolders of one folder into the shared folders list, sorts them, and redraws the adapter. Rows
 * carry their index as a tag so onClick can find the folder. Back goes up one level until it
 * reaches the root, where it leaves.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Scan settings: browses the folders of the external storage, each with a tick (scan it or not)
 * and the number of library songs under it. A row opens its folder, back goes up, done returns
 * RESULT_OK.
 */
public class ScanSettingActivity extends BaseActivity implements View.OnClickListener
{
    /**
     * Read once in onCreate from FavouriteManager.
     */
    List folderGroups;
    List folders = new ArrayList();
    /**
     * Label text read once in onCreate.
     */
    String songsLabel;
    /**
     * Fixed top of the browse; back leaves the screen here instead of going higher.
     */
    private final File root = Environment.getExternalStorageDirectory();
    private File current = root;
    private TextView pathView;
    private ScanSettingAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_setting);
        songsLabel = getString(R.string.des_all_music);
        folderGroups = FavouriteManager.getInstance().getGroupEntries(-6);
        pathView = (TextView)findViewById(R.id.scan_setting_path);
        adapter = new ScanSettingAdapter(this);
        ((ListView)findViewById(R.id.scan_setting_list)).setAdapter(adapter);
        findViewById(R.id.scan_setting_back).setOnClickListener(new ScanBackClickListener(this));
        findViewById(R.id.scan_setting_done).setOnClickListener(new ScanDoneClickListener(this));
        open(root);
    }

    @SuppressWarnings("unchecked")
    private void open(File folder)
    {
        current = folder;
        pathView.setText(folder.getAbsolutePath());
        folders.clear();
        // A null listing, as for an unreadable folder, leaves the list empty.
        File[] children = folder.listFiles(new ScanFolderFilter(this));
        if(children != null)
            folders.addAll(Arrays.asList(children));
        Collections.sort(folders, new ScanFolderNameComparator(this));
        adapter.notifyDataSetChanged();
    }

    /** A row: opens its folder. */
    @Override
    public void onClick(View v)
    {
        // The row's tag under this key holds its index in folders; a row without it makes the cast
        // fail.
        open((File)folders.get((Integer)v.getTag(R.id.scan_setting_item_title)));
    }

    @Override
    public void onBackPressed()
    {
        // Back goes up one folder at a time until the root.
        if(current.equals(root))
            super.onBackPressed();
        else
            open(current.getParentFile());
    }
}
