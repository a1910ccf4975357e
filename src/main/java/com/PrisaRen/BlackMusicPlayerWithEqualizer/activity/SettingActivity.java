/*
 * Shows one switch for each setting in PlayerSettings. Each switch starts from the saved value.
 * Each change is saved first. Shake and lock then send an action to MusicPlayService, desktop
 * lyrics calls DeskLrcService.start, and fade and the plug settings are only saved.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.DeskLrcService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

/**
 * One switch for each player setting. Shake and lock screen tell the service at once; desktop
 * lyrics starts or stops its service.
 */
public class SettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		PlayerSettings settings = PlayerSettings.getInstance();
		bind(R.id.setting_shake, settings.isShakeEnabled());
		bind(R.id.setting_lock, settings.isLockEnabled());
		bind(R.id.setting_fade, settings.isFadeEnabled());
		bind(R.id.setting_unplug, settings.isPauseOnUnplug());
		bind(R.id.setting_plug, settings.isResumeOnPlug());
		bind(R.id.setting_desk_lrc, settings.isDeskLrcEnabled());
	}

	/**
	 * setChecked runs before the listener is set, so filling the screen saves nothing and sends no
	 * action.
	 */
	private void bind(int id, boolean checked) {
		CompoundButton button = (CompoundButton) findViewById(id);
		button.setChecked(checked);
		button.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		PlayerSettings settings = PlayerSettings.getInstance();
		switch (button.getId()) {
		case R.id.setting_shake:
			settings.setShakeEnabled(checked);
			// Saved first, so the service reads the new value when the action comes.
			MusicPlayService.sendAction(this, "opraton_action_shake");
			break;
		case R.id.setting_lock:
			settings.setLockEnabled(checked);
			MusicPlayService.sendAction(this, "opraton_action_lock");
			break;
		// Fade and the two plug settings are only saved; nothing is told at once.
		case R.id.setting_fade:
			settings.setFadeEnabled(checked);
			break;
		case R.id.setting_unplug:
			settings.setPauseOnUnplug(checked);
			break;
		case R.id.setting_plug:
			settings.setResumeOnPlug(checked);
			break;
		case R.id.setting_desk_lrc:
			settings.setDeskLrcEnabled(checked);
			// Called whether the switch turned on or off, after the new value is saved.
			DeskLrcService.start(this);
			break;
		default:
			break;
		}
	}
}
