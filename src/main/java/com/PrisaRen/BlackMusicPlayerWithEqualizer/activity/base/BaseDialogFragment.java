package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

import com.lb.library.ToastUtil;

/**
 * Base for the app's dialogs. It keeps the host activity in a field, as BaseFragment does.
 */
public abstract class BaseDialogFragment extends DialogFragment
{
	public Activity activity;

	@Override
	public void onAttach(Activity paramActivity)
	{
		this.activity = paramActivity;
		super.onAttach(paramActivity);
	}

	public void showToast(int resId)
	{
		ToastUtil.show(this.activity, resId);
	}
}
