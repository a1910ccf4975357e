/*
 * Click listener that makes a view act like the back key by calling the scan settings activity's
 * onBackPressed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.View;

final class ScanBackClickListener implements View.OnClickListener {

	final ScanSettingActivity activity;

	ScanBackClickListener(ScanSettingActivity scanSettingActivity) {
		activity = scanSettingActivity;
	}

	@Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
