package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * The main screen: the tab pager, full-screen pages shown above it (search, add songs) and the
 * now-playing bar, which opens the play screen.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
		FragmentManager.OnBackStackChangedListener {
	/**
	 * Set when a list tap should be followed by an interstitial once one is ready.
	 */
	private static boolean adPending;

	private final Handler handler = new Handler();
	private MainTabFragment tabFragment;
	private View fragmentLayer;
	private ImageView coverView;
	private ImageView playView;
	private TextView titleView;
	private TextView artistView;

	/**
	 * The ad service here is a stand-in that shows no banner.
	 */
	public static boolean isAdShowing() {
		return false;
	}

	/**
	 * The stand-in ad service has no banner to show.
	 */
	public static void showAd() {
	}

	public static boolean canShowInterstitial() {
		return adPending;
	}

	public static void setAdPending(boolean pending) {
		adPending = pending;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The player must exist before the pages read its queue.
		new MainLibraryRunnable(this).run();
		setContentView(R.layout.activity_main);
		FragmentManager manager = getSupportFragmentManager();
		if (savedInstanceState == null) {
			tabFragment = new MainTabFragment();
			manager.beginTransaction().add(R.id.main_tab_layout, tabFragment).commit();
		} else {
			tabFragment = (MainTabFragment) manager.findFragmentById(R.id.main_tab_layout);
		}
		manager.addOnBackStackChangedListener(this);
		fragmentLayer = findViewById(R.id.main_fragment_layer);
		onBackStackChanged();
		coverView = (ImageView) findViewById(R.id.main_play_cover);
		playView = (ImageView) findViewById(R.id.main_play_pause);
		titleView = (TextView) findViewById(R.id.main_play_title);
		artistView = (TextView) findViewById(R.id.main_play_artist);
		findViewById(R.id.main_play_bar).setOnClickListener(this);
		playView.setOnClickListener(this);
		findViewById(R.id.main_play_next).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		onSongChanged(BaseFragment.getQueue().getCurrentTrack());
		onPlayingChanged(MyApplication.instance.player.isPlaying());
	}

	/**
	 * Shows a full-screen page above the tabs; back or goBack leaves it.
	 */
	public void showFragment(BaseFragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_fragment_layer, fragment, fragment.getFragmentTag())
				.addToBackStack(fragment.getFragmentTag()).commit();
	}

	public void goBack() {
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onBackStackChanged() {
		boolean shown = getSupportFragmentManager().getBackStackEntryCount() > 0;
		fragmentLayer.setVisibility(shown ? View.VISIBLE : View.GONE);
	}

	/**
	 * Back leaves a shown page, else goes to the previous tab, else leaves the app.
	 */
	@Override
	public void onBackPressed() {
		if (getSupportFragmentManager().getBackStackEntryCount() > 0)
			goBack();
		else if (!tabFragment.goToPreviousPage())
			handler.post(new MainFinishRunnable(this));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.main_play_pause:
			MusicPlayService.sendAction(this, "music_action_play_pause");
			break;
		case R.id.main_play_next:
			MusicPlayService.sendAction(this, "music_action_next");
			break;
		default:
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
			animation.setAnimationListener(new MainAnimationListener(this));
			coverView.startAnimation(animation);
			break;
		}
	}

	/**
	 * An empty queue reports a song without an id (below 1).
	 */
	@Override
	public void onSongChanged(Song song) {
		titleView.setText(song.getId() > 0 ? song.getTitle() : getString(R.string.main_nothing_playing));
		artistView.setText(song.getArtist());
		AlbumArtLoader.showCover(coverView, song);
	}

	@Override
	public void onPlayingChanged(boolean playing) {
		playView.setImageResource(playing ? R.drawable.notify_pause_selector : R.drawable.notify_play_selector);
	}
}
