package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer;

import android.media.audiofx.Visualizer;

/**
 * The sound level of an audio session, read from the system's Visualizer. A device that gives
 * no Visualizer shows silence.
 */
public final class LevelVisualizer
{
	private Visualizer visualizer;
	private final byte[] waveform = new byte[128];

	public LevelVisualizer(int audioSessionId)
	{
		try
		{
			visualizer = new Visualizer(audioSessionId);
			visualizer.setCaptureSize(waveform.length);
			visualizer.setEnabled(true);
		}
		catch (RuntimeException e)
		{
			visualizer = null;
		}
	}

	/**
	 * 0 (silence) to 100 (full scale): the loudest sample of the latest waveform, whose 8-bit
	 * samples centre on 128.
	 */
	public int getLevel()
	{
		if (visualizer == null || visualizer.getWaveForm(waveform) != Visualizer.SUCCESS)
			return 0;
		int peak = 0;
		for (byte sample : waveform)
			peak = Math.max(peak, Math.abs((sample & 0xff) - 128));
		return peak * 100 / 128;
	}

	public void release()
	{
		if (visualizer != null)
			visualizer.release();
	}
}
