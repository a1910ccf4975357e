package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.CompoundButton;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;

import java.io.File;

/**
 * Copies a folder row's checkbox state into ScanFolderSettings. Checked includes the folder's
 * absolute path and unchecked excludes it.
 */
final class ScanCheckListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final ScanSettingAdapter adapter;
    private final File file;

    ScanCheckListener(ScanSettingAdapter scansettingadapter, File file1) {
        adapter = scansettingadapter;
        file = file1;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        if (flag) {
            ScanFolderSettings.getInstance().include(file.getAbsolutePath());
        } else {
            ScanFolderSettings.getInstance().exclude(file.getAbsolutePath());
        }
    }
}
