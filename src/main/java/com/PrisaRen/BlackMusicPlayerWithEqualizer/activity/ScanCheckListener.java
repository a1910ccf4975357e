/*
 * Checkbox listener for one folder row. Checking it passes the folder's absolute path to
 * ScanFolderSettings.include, and unchecking passes it to exclude, so the singleton settings
 * change at once with no separate save step.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.CompoundButton;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;

import java.io.File;

final class ScanCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ScanSettingAdapter adapter;
    /**
     * Bound once per listener; ScanSettingAdapter creates a new listener on every row bind.
     */
    private final File file;

    ScanCheckListener(ScanSettingAdapter scanSettingAdapter, File file) {
        adapter = scanSettingAdapter;
        this.file = file;
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            ScanFolderSettings.getInstance().include(file.getAbsolutePath());
        } else {
            ScanFolderSettings.getInstance().exclude(file.getAbsolutePath());
        }
    }
}
