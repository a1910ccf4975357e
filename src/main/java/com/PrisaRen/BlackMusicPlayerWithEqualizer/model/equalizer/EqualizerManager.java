package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer;

import android.content.Context;
import android.media.audiofx.Equalizer;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

/**
 * The equalizer on the player's audio session. The saved settings live in the effect table:
 * "enabled" ("false" turns it off), "preset" (an index of the equalizer's presets, or -1 for the
 * user's own band levels) and "bands" (those levels in millibels, comma-separated).
 */
public final class EqualizerManager
{
	public static final String EFFECT_ENABLED = "enabled";
	public static final String EFFECT_PRESET = "preset";
	public static final String EFFECT_BANDS = "bands";

	private static EqualizerManager instance;
	private Equalizer equalizer;

	private EqualizerManager()
	{
	}

	public static synchronized EqualizerManager getInstance()
	{
		if (instance == null)
			instance = new EqualizerManager();
		return instance;
	}

	/**
	 * Puts a new equalizer on the session and applies the saved settings to it. A device without
	 * an equalizer plays on without one.
	 */
	public void attach(Context context, int audioSessionId)
	{
		release();
		try
		{
			equalizer = new Equalizer(0, audioSessionId);
		}
		catch (RuntimeException e)
		{
			equalizer = null;
			return;
		}
		FavouriteManager manager = FavouriteManager.getInstance();
		String preset = manager.getEffect(EFFECT_PRESET);
		String bands = manager.getEffect(EFFECT_BANDS);
		if (preset != null && Short.parseShort(preset) >= 0)
		{
			equalizer.usePreset(Short.parseShort(preset));
		}
		else if (bands != null)
		{
			String[] levels = bands.split(",");
			for (short band = 0; band < levels.length && band < equalizer.getNumberOfBands(); band++)
				equalizer.setBandLevel(band, Short.parseShort(levels[band]));
		}
		equalizer.setEnabled(!"false".equals(manager.getEffect(EFFECT_ENABLED)));
	}

	/** The equalizer on the playing session, null before attach or on a device without one. */
	public Equalizer getEqualizer()
	{
		return equalizer;
	}

	public void release()
	{
		if (equalizer != null)
		{
			equalizer.release();
			equalizer = null;
		}
	}
}
