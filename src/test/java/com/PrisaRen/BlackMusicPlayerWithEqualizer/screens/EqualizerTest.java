/*
 * Checks the equalizer screen against the playing session's equalizer, with Robolectric shadows in
 * place of the device's audio effects. DeviceEqualizer answers parameter reads with a five-band
 * range and two presets, and turns a preset choice into fixed band levels. LoudVisualizer fills
 * each waveform read with one byte. Each test adds songs and starts playback through
 * ScreensTestBase, opens EqualizerActivity, acts on its views and reads the result from the
 * EqualizerManager singleton, re-attaching it to check what was kept.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.screens;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.EqualizerActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer.EqualizerManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.ColorProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowVisualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Optional;

/** The equalizer screen on the playing session. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {EqualizerTest.DeviceEqualizer.class, EqualizerTest.LoudVisualizer.class})
public class EqualizerTest extends ScreensTestBase
{
	/** An equalizer engine as devices have: 5 bands of -15..15 dB, presets "Rock" and "Jazz" that set the bands. */
	@Implements(Equalizer.class)
	public static class DeviceEqualizer extends ShadowEqualizer
	{
		/**
		 * Keys and values are encoded in native order here. Writer and reader must agree on the
		 * order, or shorts and ints come out byte-swapped.
		 */
		private static ByteBuffer bytes(int size) { return ByteBuffer.allocate(size).order(ByteOrder.nativeOrder()); }

		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key)
		{
			// The first int of a key is the parameter id. Ids not listed fall back to the shadow's
			// own defaults.
			switch (key.order(ByteOrder.nativeOrder()).getInt(0))
			{
			// Rewind moves the position back to 0 so the reader gets both shorts, -1500 then 1500.
			case Equalizer.PARAM_LEVEL_RANGE: return Optional.of((ByteBuffer) bytes(4).putShort((short) -1500).putShort((short) 1500).rewind());
			// Two zero bytes, so a band that was never set reads level 0. The first test relies on
			// this for band 1.
			case Equalizer.PARAM_BAND_LEVEL: return Optional.of(bytes(2));
			case Equalizer.PARAM_GET_NUM_OF_PRESETS: return Optional.of((ByteBuffer) bytes(2).putShort((short) 2).rewind());
			// The key's second int, at byte 4, is the preset index: 0 gives "Rock" and any other
			// index gives "Jazz".
			case Equalizer.PARAM_GET_PRESET_NAME: return Optional.of(ByteBuffer.wrap((key.getInt(4) == 0 ? "Rock" : "Jazz").getBytes()));
			default: return super.getDefaultParameter(key);
			}
		}

		@Implementation
		@Override
		protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value)
		{
			// Only a preset change is widened into band writes; the param's first four bytes are
			// read as the id.
			if (bytes(4).put(param, 0, 4).getInt(0) == Equalizer.PARAM_CURRENT_PRESET)
				for (int band = 0; band < 5; band++)
				{
					// Level is (preset + 1) * 100 * (band - 2). For Jazz, preset 1, band 0 gets 2
					// * 100 * -2 = -400 and band 4 gets 400. Band 2 stays 0 for both presets.
					short level = (short) ((ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort() + 1) * 100 * (band - 2));
					// Each band is written through the parent with an 8-byte key
					// (PARAM_BAND_LEVEL, band) and a 2-byte level, so later band reads see the
					// preset's levels.
					super.native_setParameter(8, bytes(8).putInt(Equalizer.PARAM_BAND_LEVEL).putInt(band).array(), 2, bytes(2).putShort(level).array());
				}
			return super.native_setParameter(psize, param, vsize, value);
		}
	}

	/** Sound at three quarters of full scale. */
	@Implements(Visualizer.class)
	public static class LoudVisualizer extends ShadowVisualizer
	{
		@Implementation
		@Override
		protected int native_getWaveForm(byte[] waveform)
		{
			// Waveform bytes are unsigned around 128, so 224 is 96 above the middle: 96 / 128 =
			// 0.75, the level the second test expects.
			Arrays.fill(waveform, (byte) 224);
			return Visualizer.SUCCESS;
		}
	}

	private static Equalizer session()
	{
		return EqualizerManager.getInstance().getEqualizer();
	}

	/** The app starts again: a new session gets the kept settings. */
	private void restart()
	{
		EqualizerManager.getInstance().attach(app, 2);
	}

	private static void touch(ColorProgressBar bar, float y)
	{
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
	}

	private EqualizerActivity open()
	{
		EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
		idle(300);
		return activity;
	}

	private static ColorProgressBar band(EqualizerActivity activity, int band)
	{
		ViewGroup bands = (ViewGroup) activity.findViewById(R.id.equalizer_bands);
		assertEquals(5, bands.getChildCount());
		return (ColorProgressBar) bands.getChildAt(band).findViewById(R.id.equalizer_band_bar);
	}

	@Test
	public void bandsPresetsAndSwitchActOnTheSessionAndHoldAfterARestart() throws Exception
	{
		addSongs();
		playAll();
		// Moving the first band near its top raises that band only.
		ColorProgressBar first = band(open(), 0);
		// A tap a tenth of the height from the top gives about -1500 + 0.9 * 3000 = 1200, so the
		// check only asks for more than 900.
		touch(first, first.getHeight() * 0.1f);
		short raised = session().getBandLevel((short) 0);
		assertTrue(raised > 900);
		assertEquals(0, session().getBandLevel((short) 1));
		restart();
		assertEquals(raised, session().getBandLevel((short) 0));

		// Choosing "Jazz" sets the bands the way the preset does.
		Spinner presets = (Spinner) open().findViewById(R.id.equalizer_preset);
		// Three entries for two presets; position 2 gives the Jazz levels traced above.
		assertEquals(3, presets.getCount());
		presets.setSelection(2);
		idle(300);
		assertEquals(-400, session().getBandLevel((short) 0));
		assertEquals(400, session().getBandLevel((short) 4));
		restart();
		assertEquals(400, session().getBandLevel((short) 4));

		// A new screen shows what is kept; the switch turns the equalizer off, bands then stay put.
		EqualizerActivity activity = open();
		assertEquals(2, ((Spinner) activity.findViewById(R.id.equalizer_preset)).getSelectedItemPosition());
		ColorProgressBar last = band(activity, 4);
		// Band 4 at 400 in the 3000-wide range from -1500 fills (400 + 1500) / 3000 = 1900 / 3000
		// of the bar.
		assertEquals(1900 / 3000f, last.getProgress(), 0.001f);
		((CompoundButton) activity.findViewById(R.id.equalizer_switch)).performClick();
		assertFalse(session().getEnabled());
		// With the switch off, a tap near the bottom must not reach the session, so band 4 keeps
		// 400.
		touch(last, last.getHeight() * 0.9f);
		assertEquals(400, session().getBandLevel((short) 4));
		restart();
		assertFalse(session().getEnabled());
		assertFalse(((CompoundButton) open().findViewById(R.id.equalizer_switch)).isChecked());
	}

	@Test
	public void theLevelBarShowsTheSoundWhilePlaying() throws Exception
	{
		addSongs();
		playAll();
		EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
		idle(300);
		ColorProgressBar level = (ColorProgressBar) activity.findViewById(R.id.equalizer_level);
		assertEquals(0.75f, level.getProgress(), 0.01f);
		// The bar only shows the level: a touch does not move it.
		touch(level, level.getHeight() / 2f);
		assertEquals(0.75f, level.getProgress(), 0.01f);
	}
}
