/*
 * List adapter for the scan-settings screen, with one row per File in the activity's folders list.
 * Each row shows the folder name, a checkbox that mirrors ScanFolderSettings.isIncluded, and a
 * song total summed from the activity's folderGroups playlists. Checkbox changes go through
 * ScanCheckListener straight into ScanFolderSettings, and row clicks go to the activity itself.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;

import java.io.File;

final class ScanSettingAdapter extends BaseAdapter {
    final ScanSettingActivity activity;
    ScanSettingAdapter(ScanSettingActivity scansettingactivity) {
        activity = scansettingactivity;
    }
    /**
     * Adds the song counts of every playlist whose name starts with path. For example, groups
     * "/a/b" with 3 songs and "/a/b/c" with 2 give 5 for "/a/b". Playlists with a null name are
     * skipped, and no matches give 0.
     */
    private int totalSizeUnder(String path)
    {
        int count = 0;
        for(java.util.Iterator iterator = activity.folderGroups.iterator(); iterator.hasNext();)
        {
            Playlist playlist = (Playlist)iterator.next();
            if(playlist.getName() != null && playlist.getName().startsWith(path))
                count += playlist.getSongCount();
        }

        return count;
    }

    public final int getCount()
    {
        return activity.folders.size();
    }

    public final File getFile(int position)
    {
        return (File)activity.folders.get(position);
    }

    public final Object getItem(int position)
    {
        return getFile(position);
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        ScanItemHolder scanitemholder;
        // A recycled row already carries its holder as its tag, so only new rows are inflated and
        // looked up.
        if(view != null) {
            scanitemholder = (ScanItemHolder)view.getTag();
        } else {
            view = activity.getLayoutInflater().inflate(R.layout.fragment_scan_setting_list_item, null);
            scanitemholder = new ScanItemHolder(activity);
            scanitemholder.checkBox = (CheckBox)view.findViewById(R.id.scan_setting_item_checkbox);
            scanitemholder.title = (TextView)view.findViewById(R.id.scan_setting_item_title);
            scanitemholder.extra = (TextView)view.findViewById(R.id.scan_setting_item_extra);
            view.setTag(scanitemholder);
        }
        File file = getFile(position);
        // The old listener is detached first, so that setChecked on a recycled row does not fire
        // the previous file's listener and include or exclude the wrong folder.
        scanitemholder.checkBox.setOnCheckedChangeListener(null);
        scanitemholder.checkBox.setChecked(ScanFolderSettings.getInstance().isIncluded(file.getAbsolutePath()));
        scanitemholder.title.setText(file.getName());
        // The text is the count followed by the activity's songsLabel, for example "12 " plus the
        // label.
        scanitemholder.extra.setText((new StringBuilder(String.valueOf(totalSizeUnder(file.getAbsolutePath())))).append(" ").append(activity.songsLabel).toString());
        scanitemholder.checkBox.setOnCheckedChangeListener(new ScanCheckListener(this, file));
        // The row position is stored under the title id key, separate from the holder tag set
        // above.
        view.setTag(R.id.scan_setting_item_title, Integer.valueOf(position));
        view.setOnClickListener(activity);
        return view;
    }
}
