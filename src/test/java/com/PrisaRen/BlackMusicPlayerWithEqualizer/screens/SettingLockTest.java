/*
 * Checks the settings screen's switches, shake to skip and the lock screen against the player
 * service. setUp puts the shared PlayerSettings back to fixed values, gives the shadow sensor
 * manager an accelerometer, adds the songs, creates the service and opens SettingActivity. flip()
 * and the lock screen's buttons reach the service through runService(). What shake() sent and the
 * activity a screen-off opens are read straight from the application's shadow queues.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.screens;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.LockActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.SettingActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.DeskLrcService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.SlideUnlockView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The settings screen's switches, shake to skip and the lock screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingLockTest extends ScreensTestBase
{
	private SettingActivity settings;

	@Before
	public void setUp() throws Exception
	{
		// PlayerSettings is a singleton that outlasts each test, so all four values are reset
		// before the screen reads them. Otherwise a switch left on by an earlier test would start
		// on here, and flip() would turn it off.
		PlayerSettings.getInstance().setShakeEnabled(false);
		PlayerSettings.getInstance().setLockEnabled(false);
		PlayerSettings.getInstance().setPlayMode(2);
		PlayerSettings.getInstance().setDeskLrcEnabled(false);
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// Without a registered accelerometer, getDefaultSensor in shake() would find no sensor to
		// send events for.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		addSongs();
		// The service is created before the screen opens, so later flips all go to that one
		// service object.
		runService();
		settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/** Flips a switch of the settings screen and hands the service what it sent; returns that action. */
	private String flip(int id)
	{
		settings.findViewById(id).performClick();
		return runService();
	}

	/** Two sharp moves of the phone; returns what reached the player service. */
	private String shake() throws Exception
	{
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 0, 30, 0 on all three axes makes two sharp changes, up and back down.
		for (float value : new float[] {0, 30, 0})
		{
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] {value, value, value}).build());
			// Each step moves both clocks by 100 ms: Thread.sleep for wall time and
			// SystemClock.sleep for Robolectric's uptime. The gap is seen whichever clock the
			// listener measures with.
			Thread.sleep(100);
			SystemClock.sleep(100);
		}
		// Null when the shake sent nothing. Taking the intent off the shadow's queue leaves it
		// empty for the next shake().
		Intent sent = shadowOf(app).getNextStartedService();
		return sent == null ? null : sent.getAction();
	}

	@Test
	public void shakeSkipsOnlyWhileItsSwitchIsOn() throws Exception
	{
		playAll();
		assertNull(shake());
		assertEquals("opraton_action_shake", flip(R.id.setting_shake));
		assertTrue(PlayerSettings.getInstance().isShakeEnabled());
		assertEquals("music_action_next", shake());
		flip(R.id.setting_shake);
		assertNull(shake());
	}

	@Test
	public void deskLyricsStartsAndStopsItsService()
	{
		// No runService() follows: only the start and stop requests recorded on the shadow are
		// checked.
		settings.findViewById(R.id.setting_desk_lrc).performClick();
		assertTrue(PlayerSettings.getInstance().isDeskLrcEnabled());
		assertEquals(DeskLrcService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		settings.findViewById(R.id.setting_desk_lrc).performClick();
		assertEquals(DeskLrcService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/** The screen goes off; returns the screen that opens, if any. */
	private Intent screenOff()
	{
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle(300);
		// Null when the broadcast opened no screen.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void theLockScreenShowsWhilePlayingWithItsSwitchOnAndItsControlsAct() throws Exception
	{
		// The first flip turns the lock on while nothing plays, so screen-off opens nothing. With
		// playback running, the switch is then turned off and on again, and only that last state
		// opens LockActivity.
		assertEquals("opraton_action_lock", flip(R.id.setting_lock));
		assertNull(screenOff());
		playAll();
		flip(R.id.setting_lock);
		assertNull(screenOff());
		flip(R.id.setting_lock);
		Intent shown = screenOff();
		assertEquals(LockActivity.class.getName(), shown.getComponent().getClassName());

		// The lock screen is built from the very intent the screen-off started.
		LockActivity lock = Robolectric.buildActivity(LockActivity.class, shown).setup().get();
		TextView title = (TextView) lock.findViewById(R.id.lock_title);
		String first = MyApplication.instance.player.getQueue().getCurrentTrack().getTitle();
		assertEquals(first, title.getText().toString());
		lock.findViewById(R.id.lock_next).performClick();
		assertEquals("music_action_next", runService());
		// The title follows the queue: next shows another song, and previous brings back the
		// first.
		assertNotEquals(first, title.getText().toString());
		lock.findViewById(R.id.lock_previous).performClick();
		assertEquals("music_action_previous", runService());
		assertEquals(first, title.getText().toString());
		lock.findViewById(R.id.lock_play_pause).performClick();
		assertEquals("music_action_play_pause", runService());
		assertFalse(MyApplication.instance.player.isPlaying());
		// Once paused, the button shows the play label.
		assertEquals(lock.getString(R.string.lock_play), ((TextView) lock.findViewById(R.id.lock_play_pause)).getText().toString());

		// A tap at the end or a slide let go half way leaves it locked; a slide to the end unlocks.
		SlideUnlockView slide = (SlideUnlockView) lock.findViewById(R.id.lock_slide);
		// A tap at the far right and a slide let go half way must both leave progress at 0 and the
		// activity running.
		slide(slide, slide.getWidth() - 1, slide.getWidth() - 1);
		slide(slide, slide.getPaddingLeft() + 1, slide.getWidth() / 2f);
		assertEquals(0, slide.getProgress());
		assertFalse(lock.isFinishing());
		slide(slide, slide.getPaddingLeft() + 1, slide.getWidth());
		assertTrue(lock.isFinishing());
	}

	/** A finger down at from and up at to, as the window hands it on. */
	private static void slide(SlideUnlockView slide, float from, float to)
	{
		int[] at = new int[2];
		slide.getLocationInWindow(at);
		// Coordinates are in window terms because the events go to the root view and are routed
		// down as a real touch would be; y is the view's middle.
		float y = at[1] + slide.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		View window = slide.getRootView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + from, y, 0));
		// Move at 50 ms and up at 100 ms after down, so the gesture travels rather than staying at
		// one point.
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, at[0] + to, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, at[0] + to, y, 0));
	}
}
