package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;

/**
 * Headset and media buttons. Presses of the headset button within CLICK_WINDOW ms of each other
 * are counted: one toggles play/pause, two skip to the next song, three go back to the previous
 * one. The count is handed to MusicPlayHandler when the window closes. The next and previous keys
 * of the remote control act at once.
 */
public class MediaButtonReceiver extends BroadcastReceiver
{
	static final int CLICK_WINDOW = 500;

	private static MusicPlayHandler handler;
	private static int clickCount;
	private static long lastClickTime;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction()) || event == null
				|| event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0)
			return;
		if (handler == null)
			handler = new MusicPlayHandler(context.getApplicationContext());
		switch (event.getKeyCode())
		{
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			long now = SystemClock.uptimeMillis();
			if (now - lastClickTime > CLICK_WINDOW)
				clickCount = 0;
			lastClickTime = now;
			clickCount = Math.min(clickCount + 1, 3);
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(clickCount - 1, CLICK_WINDOW);
			break;
		case KeyEvent.KEYCODE_MEDIA_NEXT:
			handler.sendEmptyMessage(1);
			break;
		case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			handler.sendEmptyMessage(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Drops pending clicks; called when the service ends.
	 */
	public static void release()
	{
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
		handler = null;
		clickCount = 0;
	}
}
