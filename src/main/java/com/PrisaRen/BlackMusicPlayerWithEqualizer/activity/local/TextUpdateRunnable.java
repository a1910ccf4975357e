/*
 * Sets fixed text on a fixed TextView when run; MainFragment.setTextLater posts it to that view so
 * the update happens on the UI thread.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.widget.TextView;

final class TextUpdateRunnable implements Runnable
{
	private final TextView view;
	private final String text;
	final MainFragment fragment;

	TextUpdateRunnable(MainFragment mainFragment, TextView paramTextView, String str)
	{
		fragment = mainFragment;
		this.view = paramTextView;
		this.text = str;
	}

	@Override
	public final void run()
	{
		this.view.setText(this.text);
	}
}
