/*
 * Caches the three child views of a scan-folder row, so recycled rows skip repeated findViewById
 * lookups.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.CheckBox;
import android.widget.TextView;

final class ScanItemHolder {
    CheckBox checkBox;
    TextView extra;
    final ScanSettingActivity activity;
    TextView title;

    ScanItemHolder(ScanSettingActivity scansettingactivity) {
        activity = scansettingactivity;
    }
}
