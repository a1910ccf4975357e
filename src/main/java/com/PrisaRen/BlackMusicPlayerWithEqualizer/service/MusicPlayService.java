/*
 * Runs playback in the background as a service: it takes the shared MusicPlayer and its MusicQueue
 * and is driven by intents. Callers use the static helpers, which set an action string and extras
 * under "music_action_data" and "music_action_data1" (or, for song lists, a DataCache entry) and
 * then call startService. onStartCommand dispatches on that action string. onCreate runs first and
 * sets up the player, queue and controllers that the branches use. The player calls back into the
 * PlaybackListener and QueueListener methods, which pass changes on to the registered
 * FragmentEvents, the widgets, the remote control, the screen lock and the shake detector.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.FragmentEvents;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.Album;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lock.ScreenLockController;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.AudioController;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.HeadsetPlugController;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.PlaybackListener;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicQueue;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.QueueListener;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.SimpleNotification;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.ExpandedNotification;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.BaseNotification;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.PhoneListenerRegistrar;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.RemoteControlHelper;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.ShakeDetector;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.DataCache;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.TaskExecutor;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x1;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.Widget4x2;
import com.lb.library.LogUtil;
import com.lb.library.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicPlayService extends Service implements
		PlaybackListener, QueueListener {

	/**
	 * Sends a playlist and the song to play in it; onStartCommand passes both to
	 * MusicQueue.setSource.
	 */
	public static final void changeMusic(Context context, Playlist playlist, Song song) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_change_music");
		intent.putExtra("music_action_data", playlist);
		intent.putExtra("music_action_data1", song);
		context.startService(intent);
	}

	/**
	 * Selects a queue position; the service loads and starts that track, or toggles play/pause
	 * when setCurrentIndex returns false.
	 */
	public static final void changeMusicByIndex(Context context, int index) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_change_music2");
		intent.putExtra("music_action_data", index);
		context.startService(intent);
	}

	public static final void notifyListChanged(Context context) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("opraton_action_notify_list_chaned");
		context.startService(intent);
	}

	/**
	 * Accepts a Playlist, a Song or an ArrayList of songs; any other Serializable reaches the
	 * service but adds nothing, so the count stays 0 and the list_contains_music toast is shown.
	 */
	public static final void addMusic(Context context, Serializable data) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_add_music");
		intent.putExtra("music_action_data", data);
		context.startService(intent);
	}

	/**
	 * Both indices travel as int extras, and the service reads 0 for either one if it is missing.
	 */
	public static final void swapMusic(Context context, int fromIndex, int toIndex) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_swap_music");
		intent.putExtra("music_action_data", fromIndex);
		intent.putExtra("music_action_data1", toIndex);
		context.startService(intent);
	}

	/**
	 * Sends a bare action with the value 0, which the stop and sleep branches read: stop keeps the
	 * foreground notification, and sleep only cancels a pending timer.
	 */
	public static final void sendAction(Context context, String action) {
		sendActionWithValue(context, action, 0);
	}

	/**
	 * 发送操作
	 * 
	 * @param context
	 * @param action
	 * @param value
	 */
	public static final void sendActionWithValue(Context context, String action, int value) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		intent.putExtra("music_action_data", value);
		context.startService(intent);
	}

	public static final void sendActionWithMusic(Context context, String action, Song music) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		intent.putExtra("music_action_data", music);
		context.startService(intent);
	}

	public static final void removeMusic(Context context, Song music) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_remove_music");
		intent.putExtra("music_action_data", music);
		context.startService(intent);
	}

	/**
	 * The list goes through DataCache, keyed by the action string, rather than as an intent extra;
	 * the remove branch reads it back alongside any single-song extra.
	 */
	public static final void removeMusicList(Context context, ArrayList<? extends Song> musicList) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("music_action_remove_music");
		DataCache.put("music_action_remove_music", musicList);
		context.startService(intent);
	}

	public static final void updateAlbum(Context context, Album album, String newPath) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("opraton_action_update_album");
		intent.putExtra("music_action_data", album);
		intent.putExtra("music_action_data1", newPath);
		context.startService(intent);
	}

	public static final void updateMusic(Context context, Song music) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("opraton_action_update_music");
		intent.putExtra("music_action_data", music);
		context.startService(intent);
	}

	/**
	 * As with removeMusicList, the list is passed through DataCache under the action string, and
	 * the service looks it up in the check-queue branch.
	 */
	public static void checkQueue(Context context, ArrayList<? extends Song> queue) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction("opraton_action_check_queue");
		DataCache.put("opraton_action_check_queue", queue);
		context.startService(intent);
	}

	/**
	 * Builds the same intent as sendActionWithValue.
	 */
	public static void sendActionWithIntValue(Context context, String action, int value) {
		Intent intent = new Intent(context, MusicPlayService.class);
		intent.setAction(action);
		intent.putExtra("music_action_data", value);
		context.startService(intent);
	}

    private ScreenLockController screenLockController;
    private MusicQueue playQueue;
    /**
     * Points to MyApplication.instance.player, so the player object lives beyond this service; see
     * onCreate and onDestroy.
     */
    MusicPlayer player;
    /**
     * 远端控制遥控器，内部创建实例
     */
    RemoteControlHelper remoteControl;
    /**
     * 自定义通知栏，内部创建实例
     */
    BaseNotification notificationFactory;
    private PhoneListenerRegistrar callStateRegistrar;
    /**
     * 摇一摇检查器
     */
    private ShakeDetector shakeDetector;
    private HeadsetPlugController headsetPlugController;
    /**
     * Created with no looper argument, so it posts to the thread that builds the service, which is
     * where sleepRunnable runs when the sleep timer expires.
     */
    private Handler handler = new Handler();
    /**
     * 睡眠定时任务
     */
    private Runnable sleepRunnable = new SleepTimerTask(this);

    /**
     * Clients never bind; they reach the service only through startService intents, so onBind
     * returns null.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Set in onCreate and cleared in onDestroy, so other code can check whether a service instance
     * currently exists.
     */
    public static boolean isRunning = false;

	@Override
	public void onCreate() {
		super.onCreate();
		isRunning = true;

		// Reuses the application-wide player unless it is missing or already released; in those
		// cases a new one is created on the main looper and stored back in MyApplication.
		if (MyApplication.instance.player == null || MyApplication.instance.player.released) {
			MyApplication.instance.player = new MusicPlayer(getApplicationContext(), getMainLooper());
		}
        player = MyApplication.instance.player;
        player.setListener(this);
        player.setQueueListener(this);

        playQueue = player.getQueue();
        // Preloads the queue's current track so that a later start command has something to play;
        // with no current track nothing is loaded.
        Song song = playQueue.getCurrentTrack();
        if (song != null) {
            player.load(song);
        }
		LogUtil.log("MusicPlayService", "mPlayer:" + player.toString() + "  mQueue:" + playQueue.toString());
		remoteControl = new RemoteControlHelper(getApplicationContext());
        remoteControl.register();

        Context context = getApplicationContext();
        // Devices below Jelly Bean MR2 get SimpleNotification, and newer ones get
        // ExpandedNotification.
        notificationFactory = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? new SimpleNotification(context) : new ExpandedNotification(context);

        callStateRegistrar = new PhoneListenerRegistrar(MyApplication.instance);
        callStateRegistrar.register();

        shakeDetector = new ShakeDetector(getApplicationContext());
        // Shake control is armed only while playing and is registered only when the setting is on;
        // onPlayingChanged and the shake action keep both in step later.
        shakeDetector.setEnabled(player.isPlaying());
        if (PlayerSettings.getInstance().isShakeEnabled()) {
            shakeDetector.register();
        }

        headsetPlugController = new HeadsetPlugController();
        headsetPlugController.register(this);

        screenLockController = new ScreenLockController();
        screenLockController.register(this);
        // The lock screen follows the user setting, and the lock is requested only while something
        // is playing.
        screenLockController.setEnabled(PlayerSettings.getInstance().isLockEnabled());
        screenLockController.setLockRequested(player.isPlaying());
		DeskLrcService.start(this);
	}

	@Override
	public void onDestroy() {
		LogUtil.log("MusicPlayService", "onDestroy");
		isRunning = false;
        // Calls the listener methods directly so fragments and widgets show a stopped track at
        // position 0; this must run before the remote control, lock and shake controllers below
        // are torn down, because onPlayingChanged uses all three.
        if (player.isPlaying()) {
            player.stopPlayback();
            onProgress(0);
            onPlayingChanged(false);
        }
        // The player outlives this service, so it reports to the next one only.
        player.setListener(null);
        player.setQueueListener(null);

        AudioController.getInstance().unregisterMediaButton();
        callStateRegistrar.unregister();
        callStateRegistrar = null;

        if (remoteControl != null) {
            remoteControl.unregister();
            remoteControl = null;
        }

        // Unregisters only when registered, since the shake setting may have kept the detector
        // off.
        if (shakeDetector.isRegistered()) {
            shakeDetector.unregister();
        }
        shakeDetector = null;

        headsetPlugController.unregister(this);
        headsetPlugController = null;
        screenLockController.unregister(this);
		MediaButtonReceiver.release();
		super.onDestroy();
		// On an app exit request the shared player is released and the process ends; otherwise the
		// player stays in MyApplication for the next service instance.
		if (MyApplication.instance.exitRequested) {
			player.release();
			System.exit(0);
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Every path returns START_STICKY, through either an early return or the last line, so the
		// system recreates the service after killing it; the early returns skip further work only
		// in the add-music branch.
		int result = START_STICKY;
        // A null intent arrives when the system restarts the sticky service; that case and a
        // missing action do nothing.
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                LogUtil.log("MusicPlayService", "action:" + action);
                if ("music_action_start".equals(action)) {
                    player.start();
                } else if ("music_action_pause".equals(action)) {
                    player.pausePlayback();
                } else if ("music_action_stop".equals(action)) {
                    player.stopPlayback();

                    // Only the value 1 also drops the foreground notification, on a background
                    // task; sendAction sends 0.
                    int stopValue = intent.getIntExtra("music_action_data", 0);
					if (1 == stopValue) {
						TaskExecutor.execute(new StopForegroundTask(this));
					}
                } else if ("music_action_previous".equals(action)) {
                    player.previous();
                } else if ("music_action_next".equals(action)) {
                    player.next();
                } else if ("music_action_next_with_random".equals(action)) {
                    player.nextWithRandom();
                } else if ("music_action_seek".equals(action)) {
                    int progress = intent.getIntExtra("music_action_data", 0);
                    player.seekTo(progress);
                } else if ("music_action_play_pause".equals(action)) {
                    player.startOrPause();
                } else if ("opraton_action_exit".equals(action)) {
                    stopSelf();
                } else if ("opraton_action_sleep".equals(action)) {
                    int minutes = intent.getIntExtra("music_action_data", 0);
                    // Any pending timer is cancelled first, so a new request replaces the old one
                    // and 0 minutes only cancels; for example, 30 minutes posts after 30 * 60 *
                    // 1000 = 1,800,000 ms.
                    handler.removeCallbacks(sleepRunnable);
                    if (minutes > 0) {
						handler.postDelayed(sleepRunnable, (minutes * 60 * 1000));
					}
				} else if ("opraton_action_shake".equals(action)) {
					// Re-reads the shake setting after it changes and registers or unregisters the
					// detector to match.
					if (PlayerSettings.getInstance().isShakeEnabled()) {
						shakeDetector.register();
					} else {
						shakeDetector.unregister();
					}
				} else if ("music_action_change_music".equals(action)) {
                    Playlist playlist = (Playlist) intent.getSerializableExtra("music_action_data");
                    Song music = (Song) intent.getSerializableExtra("music_action_data1");

                    // The result of setSource decides: true loads and starts the queue's new
                    // current track, false only toggles play/pause on what is already loaded.
                    boolean change = playQueue.setSource(playlist, music);
                    if (change) {
                        player.load(playQueue.getCurrentTrack());
                        player.start();
                    } else {
                        player.startOrPause();
                    }
                } else if ("music_action_change_music2".equals(action)) {
                    int index = intent.getIntExtra("music_action_data", 0);
					boolean change = playQueue.setCurrentIndex(index);
					if (change) {
						player.load(playQueue.getCurrentTrack());
						player.start();
					} else {
						player.startOrPause();
					}

				} else if ("music_action_add_music".equals(action)) {
					// Records whether the queue was empty before adding, so the code below can
					// tell whether these are its first tracks.
					boolean isEmpty = playQueue.isEmpty();
					int num = 0;
					Serializable data = intent.getSerializableExtra("music_action_data");
					if (data instanceof Playlist) {
						num = playQueue.addPlaylist((Playlist) data);
					} else if (data instanceof Song) {
						num = playQueue.addTrack((Song) data);
					} else if (data instanceof ArrayList<?>) {
						num = playQueue.addTracks((ArrayList<Song>) data);
					}

                    // num is the count the queue reports as added; 0 shows the list_contains_music
                    // toast, and otherwise the count fills enqueue_msg_count.
                    if (num == 0) {
                        ToastUtil.show(getApplicationContext(), getString(R.string.list_contains_music));
                    } else {
                        ToastUtil.show(getApplicationContext(), getString(R.string.enqueue_msg_count, num));
                    }

                    onQueueChanged();
                    // Returns here unless the queue was empty and at least one track went in; for
                    // example, adding a 5-song playlist to an empty queue gives num 5 and reaches
                    // notifyCurrentTrack.
                    if (!isEmpty || num <= 0) {
                        return result;
                    }
                    playQueue.notifyCurrentTrack();

                } else if ("music_action_swap_music".equals(action)) {
                    int srcIndex = intent.getIntExtra("music_action_data", 0);
					int targetIndex = intent.getIntExtra("music_action_data1", 0);
					playQueue.swapTracks(srcIndex, targetIndex);
					return result;
				} else if ("opraton_action_update_widget".equals(action)) {
					updateWidgets(playQueue.getCurrentTrack(), player.isPlaying());
					return result;
				} else if ("opraton_action_notify_list_chaned".equals(action)) {
					onQueueChanged();
					return result;
				} else if ("opraton_action_update_album".equals(action)) {
					Album album = (Album) intent.getSerializableExtra("music_action_data");
					String newPath = intent.getStringExtra("music_action_data1");
					if (album != null) {
						playQueue.updateAlbumArt(album, newPath);
					}
					return result;
				} else if ("music_action_remove_music".equals(action)) {
					Song music = (Song) intent.getSerializableExtra("music_action_data");
					ArrayList<Song> removeMusicList = (ArrayList<Song>) DataCache
							.get("music_action_remove_music");
					// Because && binds tighter than ||, the single song is tried first, and the
					// cached list is tried only when that removes nothing; either removal reloads
					// the current track, and an emptied queue also stops playback.
					if (music != null && playQueue.removeTrack(music) || removeMusicList != null
							&& playQueue.removeTracks(removeMusicList)) {
						player.reloadCurrentTrack();
					}
					if (playQueue.isEmpty()) {
						player.stopPlayback();
					}
					onQueueChanged();
					return result;
				} else if ("music_action_clear".equals(action)) {
					player.stopPlayback();
					playQueue.clear();
					return result;
				} else if ("opraton_action_update_music".equals(action)) {
					Song music = (Song) intent.getSerializableExtra("music_action_data");
					// With no song extra, the queue only calls notifyCurrentTrack.
					if (music != null) {
						playQueue.updateTrack(music);
					} else {
						playQueue.notifyCurrentTrack();
					}
					return result;
				} else if ("opraton_action_check_queue".equals(action)) {
					ArrayList<Song> queue = (ArrayList<Song>) DataCache
							.get("opraton_action_check_queue");
					// A cached list keeps only the queued tracks it contains; when retainTracks
					// returns true, playback pauses and the current track reloads. Without a list,
					// only the queue listeners refresh.
					if (queue != null) {
						if (playQueue.retainTracks(queue)) {
							player.pausePlayback();
							player.reloadCurrentTrack();
						}
					} else {
						onQueueChanged();
					}
					return result;
				} else if ("opraton_action_update_music_queue".equals(action)) {
					// Reloads the queue from its source, refreshes queue listeners and then
					// re-announces the current track; this branch falls through to the final
					// return.
					playQueue.reloadSource();
					onQueueChanged();
					playQueue.notifyCurrentTrack();
                } else if ("opraton_action_lock".equals(action)) {
                    screenLockController.setEnabled(PlayerSettings.getInstance().isLockEnabled());
                    return result;
                } else if ("opraton_action_change_mode".equals(action)) {
                    // Advances the playback mode, then refreshes fragment controls and widgets,
                    // which read the new mode value.
                    playQueue.getPlaybackMode().nextMode();
					refreshPlayerState();
					return result;
				} else if ("opraton_action_change_lrc".equals(action)) {
					refreshLyrics();
					return result;
				} else if ("opraton_action_change_widget_skin".equals(action)) {
					int type = intent.getIntExtra("music_action_data", 0);
					// Type 0 cycles the 4x1 widget skin and any other value the 4x2 skin, through
					// three values: (index + 1) % 3 turns 2 into 0. Both the saved setting and the
					// widget class's static skin change before the widgets redraw.
					if (type == 0) {
                        int index = PlayerSettings.getInstance().getWidget4x1Skin();
                        index = (index + 1) % 3;
                        PlayerSettings.getInstance().setWidget4x1Skin(index);
						Widget4x1.skin = index;
					} else {
						int index = PlayerSettings.getInstance().getWidget4x2Skin();
						index = (index + 1) % 3;
                        PlayerSettings.getInstance().setWidget4x2Skin(index);
						Widget4x2.skin = index;
					}
					updateWidgets(playQueue.getCurrentTrack(), player.isPlaying());
					return result;
				} else if ("opraton_action_change_favourite".equals(action)) {
					// Without a song extra, the current track is used. Its favourite state
					// toggles: it is removed if FavouriteManager already lists it and added
					// otherwise, and then the current track is re-announced.
					Song data = (Song) intent.getSerializableExtra("music_action_data");
					if (data == null) {
                        data = playQueue.getCurrentTrack();
                    }
                    FavouriteManager fm = FavouriteManager.getInstance();
                    boolean isFavourite = fm.isFavourite(data.getId());
                    if (isFavourite)
                        fm.removeMusicsFromPlaylist(new ArrayList<Song>(Collections.singletonList(data)), 1);
                    else
                        fm.addSongs(new ArrayList<Song>(Collections.singletonList(data)), 1);

					playQueue.notifyCurrentTrack();
				}
			}
		}
		return result;
	}

	// 显示前台通知
	static void showForegroundNotification(MusicPlayService service, Song song) {
		// Posts the notification built for the song and the player's current playing state as this
		// service's foreground notification.
		service.startForeground(123321457,
				service.notificationFactory.buildNotification(song, service.player.isPlaying()));
	}

	/**
	 * Asks every registered fragment to refresh its controls, then redraws the widgets.
	 */
	private void refreshPlayerState() {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.refreshControls();
		}
		updateWidgets(playQueue.getCurrentTrack(), player.isPlaying());
	}

	private void updateWidgets(Song song, boolean isPlaying) {
		// The widget redraw runs on TaskExecutor with the song, the play state and the queue's
		// current playback mode value.
		int playbackMode = playQueue.getPlaybackMode().getModeValue();
		WidgetUpdateTask task = new WidgetUpdateTask(this,
				song, isPlaying, playbackMode);

		TaskExecutor.execute(task);
	}

	/**
	 * Tells each registered fragment that the lyrics changed; it reads no instance state, so it is
	 * static.
	 */
	private static void refreshLyrics() {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.onLyricsChanged();
		}
	}

	@Override
	public final void onPlayingChanged(final boolean isPlaying) {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.onPlayingChanged(isPlaying);
		}

		updateWidgets(playQueue.getCurrentTrack(), player.isPlaying());

        remoteControl.setPlaying(isPlaying);
        screenLockController.setLockRequested(isPlaying);
        shakeDetector.setEnabled(isPlaying);
	}

	@Override
	public final void onQueueChanged() {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.refreshQueue();
		}
	}

	@Override
	public final void onTrackChanged(final Song song) {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.onSongChanged(song);
		}
		updateWidgets(song, player.isPlaying());
	}

	@Override
	public final void onProgress(int progress) {
		List<FragmentEvents> fragmentList = MyApplication.instance.eventListeners;
		for (FragmentEvents fragment : fragmentList) {
			fragment.onPositionChanged(progress);
		}

	}

	@Override
	public final void onLoadFailed(Song song) {
		Toast.makeText(getApplicationContext(),
				getString(R.string.invalid_music, song.getTitle()), Toast.LENGTH_SHORT).show();
	}

}
