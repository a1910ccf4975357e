/*
 * Closes the scan settings screen with RESULT_OK, so an activity that started it for a result sees
 * it confirmed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.app.Activity;
import android.view.View;

final class ScanDoneClickListener implements View.OnClickListener {

	final ScanSettingActivity activity;

	ScanDoneClickListener(ScanSettingActivity scanSettingActivity) {
		activity = scanSettingActivity;
	}

	@Override
    public final void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
