package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.app.Dialog;
import android.view.ViewGroup;

/**
 * A dialog fragment whose window fills the screen width and takes the height set
 * with setHeight.
 */
public abstract class BaseSizedDialogFragment extends BaseDialogFragment
{
	private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

	public void setHeight(int height)
	{
		this.height = height;
		applySize();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		applySize();
	}

	private void applySize()
	{
		Dialog dialog = getDialog();
		if (dialog != null && dialog.getWindow() != null)
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
	}
}
