/*
 * Builds an equalizer screen on the effect that EqualizerManager holds, and closes at once if
 * there is none. onCreate reads the band level range and adds one bar for each band. Each bar
 * stands for its band's level as a fraction from 0 to 1 of that range, in both directions. Presets
 * sit in the spinner one place after their equalizer index, with 0 for the user's own levels. Each
 * change goes to the live effect first, and then its preset, levels or on/off state are written
 * through FavouriteManager as strings. While resumed, the level bar is redrawn by a Handler loop
 * that reposts refreshRunnable every 100 ms until onPause removes it.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer.EqualizerManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer.LevelVisualizer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.ColorProgressBar;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.OnProgressChangedListener;

/**
 * The equalizer of the playing session: a switch, its presets ("Custom" first, for the user's
 * own levels) and one vertical bar a band. Every change is kept in the effect table, from which
 * EqualizerManager applies it to the next session. A bar below shows the sound level.
 */
public class EqualizerActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemSelectedListener, OnProgressChangedListener {

	/**
	 * Tied to the player's audio session; stays null when onCreate finishes early, which is why
	 * onResume and onDestroy check it.
	 */
	LevelVisualizer visualizer;
	private final Handler handler = new Handler();
	private final Runnable refreshRunnable = new EqualizerRefreshRunnable(this);
	private Equalizer equalizer;
	/**
	 * Bounds of getBandLevelRange; every bar fraction is measured between these two.
	 */
	private short minLevel;
	private short maxLevel;
	/** The preset in use, -1 for the user's own levels. */
	private int preset;
	private ColorProgressBar[] bars;
	private ColorProgressBar levelBar;
	private Spinner presetSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without an effect the activity finishes before any view exists; the other fields stay
		// null.
		equalizer = EqualizerManager.getInstance().getEqualizer();
		if (equalizer == null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_equalizer);
		visualizer = new LevelVisualizer(MyApplication.instance.player.getAudioSessionId());
		levelBar = (ColorProgressBar) findViewById(R.id.equalizer_level);
		levelBar.setOnTouchListener(new EqualizerTouchListener(this));

		short[] range = equalizer.getBandLevelRange();
		minLevel = range[0];
		maxLevel = range[1];
		LinearLayout bandLayout = (LinearLayout) findViewById(R.id.equalizer_bands);
		bars = new ColorProgressBar[equalizer.getNumberOfBands()];
		for (short band = 0; band < bars.length; band++) {
			View item = getLayoutInflater().inflate(R.layout.equalizer_band_item, bandLayout, false);
			// getCenterFreq gives milliHertz, so /1000 is Hz: 60000 becomes "60Hz" and 3600000
			// becomes 3600, then "3kHz" (integer division drops the .6).
			int hz = equalizer.getCenterFreq(band) / 1000;
			((TextView) item.findViewById(R.id.equalizer_band_freq)).setText(hz < 1000 ? hz + "Hz" : hz / 1000 + "kHz");
			bars[band] = (ColorProgressBar) item.findViewById(R.id.equalizer_band_bar);
			bars[band].setProgressListener(this);
			bandLayout.addView(item);
		}
		showBands();

		String saved = FavouriteManager.getInstance().getEffect(EqualizerManager.EFFECT_PRESET);
		// No saved preset means -1, the user's own levels; a stored value that is not a number
		// makes parseInt throw.
		preset = saved != null ? Integer.parseInt(saved) : -1;
		ArrayAdapter<String> presets = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		presets.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		presets.add(getString(R.string.equalizer_custom));
		for (short i = 0; i < equalizer.getNumberOfPresets(); i++)
			presets.add(equalizer.getPresetName(i));
		presetSpinner = (Spinner) findViewById(R.id.equalizer_preset);
		presetSpinner.setAdapter(presets);
		// Index is preset + 1 because "Custom" takes place 0: -1 selects 0, preset 2 selects 3.
		presetSpinner.setSelection(preset + 1);
		// If the spinner later reports this starting selection, onItemSelected sees the same
		// preset and returns.
		presetSpinner.setOnItemSelectedListener(this);

		CompoundButton enabledSwitch = (CompoundButton) findViewById(R.id.equalizer_switch);
		enabledSwitch.setChecked(equalizer.getEnabled());
		// The listener is set after setChecked, so the starting state is not written back or
		// reapplied.
		enabledSwitch.setOnCheckedChangeListener(this);
		// When off, the spinner and every band bar are disabled.
		showEnabled(equalizer.getEnabled());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts the level loop only when the visualizer exists.
		if (visualizer != null)
			refreshRunnable.run();
	}

	@Override
	protected void onPause() {
		// Drops the pending refresh so the loop stops while the screen is not shown.
		handler.removeCallbacks(refreshRunnable);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (visualizer != null)
			visualizer.release();
		super.onDestroy();
	}

	/** Shows the level (0 to 100) and reads the next one a tenth of a second later. */
	void refreshLevel(int level) {
		// Level 0..100 becomes a bar fraction: 45 gives 0.45.
		levelBar.setProgress(level / 100F);
		handler.postDelayed(refreshRunnable, 100);
	}

	private void showBands() {
		for (short band = 0; band < bars.length; band++)
			bars[band].setProgress((equalizer.getBandLevel(band) - minLevel) / (float) (maxLevel - minLevel));
	}

	private void showEnabled(boolean enabled) {
		presetSpinner.setEnabled(enabled);
		for (ColorProgressBar bar : bars)
			bar.setEnabled(enabled);
	}

	/** Keeps the preset and the band levels now in force. */
	private void saveLevels() {
		StringBuilder levels = new StringBuilder();
		for (short band = 0; band < bars.length; band++)
			levels.append(band == 0 ? "" : ",").append(equalizer.getBandLevel(band));
		FavouriteManager manager = FavouriteManager.getInstance();
		// -1 is stored when the levels are the user's own.
		manager.setEffect(EqualizerManager.EFFECT_PRESET, String.valueOf(preset));
		manager.setEffect(EqualizerManager.EFFECT_BANDS, levels.toString());
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		// The effect changes first; the saved value follows so the next session starts the same.
		equalizer.setEnabled(checked);
		FavouriteManager.getInstance().setEffect(EqualizerManager.EFFECT_ENABLED, String.valueOf(checked));
		showEnabled(checked);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Item 0, "Custom", is what moving a band shows; choosing it changes nothing.
		if (position == 0 || position - 1 == preset)
			return;
		// usePreset rewrites the band levels, so showBands reads them back and saveLevels keeps
		// preset and levels together.
		preset = position - 1;
		equalizer.usePreset((short) preset);
		showBands();
		saveLevels();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onProgressChanged(ColorProgressBar bar, boolean fromUser, float value) {
		// Only moves made by the user change a level.
		if (!fromUser)
			return;
		for (short band = 0; band < bars.length; band++) {
			if (bars[band] == bar)
				equalizer.setBandLevel(band, (short) (minLevel + Math.round(value * (maxLevel - minLevel))));
		}
		// Moving a band leaves any preset; selecting item 0 then makes onItemSelected return
		// without applying one.
		preset = -1;
		presetSpinner.setSelection(0);
		saveLevels();
	}
}
