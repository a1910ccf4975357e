/*
 * A single-choice list of sleep timer lengths. newInstance stores the current minutes in the
 * arguments, and onCreateDialog reads them back to mark the matching row. A tap hands that row's
 * minutes to the parent MainFragment and then closes the dialog.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainFragment;

/**
 * Chooses the sleep timer's minutes, or off, for the home page that opened it; the given minutes
 * are shown chosen.
 */
public final class SleepTimerDialog extends BaseDialogFragment implements DialogInterface.OnClickListener
{
	/**
	 * Row i of the list stands for MINUTES[i]. Row 0, whose value is 0, is labelled as off rather
	 * than as a number of minutes.
	 */
	private static final int[] MINUTES = { 0, 15, 30, 45, 60, 90 };

	public static SleepTimerDialog newInstance(int minutes)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("minutes", minutes);
		SleepTimerDialog dialog = new SleepTimerDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		int minutes = getArguments().getInt("minutes");
		String[] names = new String[MINUTES.length];
		// Stays -1 when the given minutes match no entry (for example 20), and then no row shows
		// as chosen.
		int checked = -1;
		for (int i = 0; i < MINUTES.length; i++)
		{
			names[i] = i == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_minutes, MINUTES[i]);
			if (MINUTES[i] == minutes)
				checked = i;
		}
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.main_sleep)
				.setSingleChoiceItems(names, checked, this).create();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		((MainFragment) getParentFragment()).setSleepTimer(MINUTES[which]);
		dismiss();
	}
}
