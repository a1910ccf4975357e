package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lb.library.ToastUtil;

/**
 * Base for the app's dialogs. It keeps the host activity in a field, as BaseFragment does. The
 * window has no title strip: the dialogs carry their words in their own views.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
	public Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public void onAttach(Activity hostActivity)
	{
		this.activity = hostActivity;
		super.onAttach(hostActivity);
	}

	public void showToast(int resId)
	{
		ToastUtil.show(this.activity, resId);
	}
}
