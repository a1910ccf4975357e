package com.PrisaRen.BlackMusicPlayerWithEqualizer.util;

import android.content.Context;
import android.content.Intent;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

/**
 * Shares a line about the app, signed with the given maker's name, through the system chooser.
 */
public final class AppShare
{
	public static void share(Context context, String maker)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text, context.getString(R.string.app_name), maker));
		Intent chooser = Intent.createChooser(send, context.getString(R.string.slidingmenu_share));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
