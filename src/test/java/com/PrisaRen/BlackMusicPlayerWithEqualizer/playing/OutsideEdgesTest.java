/*
 * Drives the player service's outside controls (notification buttons, a placed home-screen widget,
 * headset button and plug broadcasts, and phone call states) and checks the song, play state and
 * action each one leads to. Each check sends input through Robolectric. PlayingTestBase.deliver
 * then hands the queued intents to the service and returns the last action, which the tests
 * compare by name. Views are inflated afresh from the latest notification or widget before each
 * read or tap, so they show what the service last published.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.playing;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaButtonReceiver;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class OutsideEdgesTest extends PlayingTestBase
{
	private static String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private View notification(boolean expanded)
	{
		// The service's last foreground notification is read on every call, so the views reflect
		// the state after the previous action.
		Notification notification = shadowOf(service.get()).getLastForegroundNotification();
		// The big layout shows title and artist joined, as "Beta-Ann"; the collapsed one shows
		// them in two separate fields.
		RemoteViews views = expanded ? notification.bigContentView : notification.contentView;
		// Applying the RemoteViews inflates real views whose clicks fire the pending intents set
		// on them.
		return views.apply(app, new FrameLayout(app));
	}

	private String tap(View view, int id) throws Exception
	{
		// The click only queues intents; deliver then runs them on the service, and the returned
		// action lets a test check what the button sent.
		view.findViewById(id).performClick();
		return deliver();
	}

	@Test
	public void theNotificationShowsTheSongAndItsButtonsAct() throws Exception
	{
		play(1);
		assertEquals("Beta", text(notification(false), R.id.notify_text));
		assertEquals("Ann", text(notification(false), R.id.notify_msg));
		assertEquals("Beta-Ann", text(notification(true), R.id.notify_text));

		// Next from Beta goes to Gamma and previous comes back, in library order.
		tap(notification(true), R.id.notify_next);
		assertEquals("Gamma", current());
		tap(notification(true), R.id.notify_previous);
		assertEquals("Beta", current());
		// The same play/pause button first pauses and then resumes.
		tap(notification(false), R.id.notify_play_pause);
		assertFalse(player().isPlaying());
		tap(notification(false), R.id.notify_play_pause);
		assertTrue(player().isPlaying());
		// Exit sends music_action_stop, which also takes the service out of the foreground.
		assertEquals("music_action_stop", tap(notification(false), R.id.notify_exit));
		assertFalse(player().isPlaying());
		assertTrue(shadowOf(service.get()).isForegroundStopped());
	}

	@Test
	public void aPlaced4x1WidgetShowsTheSongItsButtonsActAndItsSkinCyclesThroughThree() throws Exception
	{
		play(1);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Placing the widget broadcasts an update; once it is delivered to the service, the widget
		// shows the current song.
		int id = widgets.createWidget(Widget4x1.class, R.layout.widget_4x1);
		assertEquals("opraton_action_update_widget", deliver());
		assertEquals("Beta", text(widgets.getViewFor(id), R.id.widget_title));
		assertEquals("Ann", text(widgets.getViewFor(id), R.id.widget_artist));

		tap(widgets.getViewFor(id), R.id.widget_next);
		assertEquals("Gamma", text(widgets.getViewFor(id), R.id.widget_title));
		tap(widgets.getViewFor(id), R.id.widget_previous);
		assertEquals("Beta", text(widgets.getViewFor(id), R.id.widget_title));
		tap(widgets.getViewFor(id), R.id.widget_play_pause);
		assertFalse(player().isPlaying());

		// A colour is collected before each of three skin taps. Three distinct values, and a
		// return to the first colour after the third tap, show a cycle of exactly three.
		Set<Integer> colours = new HashSet<Integer>();
		int first = ((ColorDrawable) widgets.getViewFor(id).getBackground()).getColor();
		for (int i = 0; i < 3; i++)
		{
			colours.add(((ColorDrawable) widgets.getViewFor(id).getBackground()).getColor());
			tap(widgets.getViewFor(id), R.id.widget_skin);
		}
		assertEquals(3, colours.size());
		assertEquals(first, ((ColorDrawable) widgets.getViewFor(id).getBackground()).getColor());
		// The widget's static skin must equal the one kept in PlayerSettings.
		assertEquals(Widget4x1.skin, PlayerSettings.getInstance().getWidget4x1Skin());
	}

	/** Presses the headset button that many times within the click window, then lets it close. */
	private String press(int times) throws Exception
	{
		for (int i = 0; i < times; i++)
		{
			// Each press is one ACTION_DOWN headset-hook event, 150 ms apart, so three presses
			// span 450 ms before the final 600 ms wait.
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver.class)
					.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
			app.sendBroadcast(intent);
			idle(150);
		}
		idle(600);
		return deliver();
	}

	@Test
	public void oneTwoAndThreeHeadsetPressesToggleSkipAndGoBack() throws Exception
	{
		play(1);
		// A single press toggles, and the next single press resumes, so playback is running again
		// before the multi-press cases.
		assertEquals("music_action_play_pause", press(1));
		assertFalse(player().isPlaying());
		press(1);
		assertTrue(player().isPlaying());
		// Two presses skip to Gamma and three go back to Beta; the returned value is the last
		// action delivered for the burst.
		assertEquals("music_action_next", press(2));
		assertEquals("Gamma", current());
		assertEquals("music_action_previous", press(3));
		assertEquals("Beta", current());
	}

	private String unplug() throws Exception
	{
		// A state extra of 0 in ACTION_HEADSET_PLUG reports an unplugged headset.
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
		idle(100);
		return deliver();
	}

	@Test
	public void unpluggingTheHeadsetPausesOnlyWhenThatSettingIsOn() throws Exception
	{
		play(0);
		PlayerSettings.getInstance().setPauseOnUnplug(false);
		// With the setting off nothing is sent to the service, so deliver returns null and
		// playback goes on.
		assertNull(unplug());
		assertTrue(player().isPlaying());
		PlayerSettings.getInstance().setPauseOnUnplug(true);
		assertEquals("music_action_pause", unplug());
		assertFalse(player().isPlaying());
	}

	@Test
	public void aRingingCallPausesAndItsEndResumesButOnlyWhatItPaused() throws Exception
	{
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		play(0);
		// Ringing sends a pause; back to idle, a music_action_start resumes.
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertEquals("music_action_pause", deliver());
		assertFalse(player().isPlaying());
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertEquals("music_action_start", deliver());
		assertTrue(player().isPlaying());

		// Paused by the user before the call, the player stays paused: the end of a call resumes
		// only playback the call itself paused.
		send("music_action_pause");
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertNull(deliver());
		assertFalse(player().isPlaying());

		// A service destroyed without an exit leaves the player, and a call, to the next one alone.
		service.destroy();
		// The player is started directly, not through the service, before a fresh service is
		// created.
		player().start();
		service = Robolectric.buildService(MusicPlayService.class).create();
		phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Started services are drained and counted rather than delivered, so exactly one pause
		// gives 1 and any extra pause would raise the count.
		int pauses = 0;
		for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; )
			pauses += "music_action_pause".equals(sent.getAction()) ? 1 : 0;
		assertEquals(1, pauses);
	}
}
