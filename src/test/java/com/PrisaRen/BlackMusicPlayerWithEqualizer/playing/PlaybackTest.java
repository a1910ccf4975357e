/*
 * Checks playback through the player service: play, pause, resume, skip and seek; what each play
 * mode does when a song ends; the shuffle order; unreadable files and playback errors; and the
 * sleep timer that ends the app. Songs come from PlayingTestBase's three-song library in
 * repeat-all mode. Each action is sent as an intent, delivered to the service, and then read back
 * from the MusicPlayer and its MusicQueue. Time moves only through idle, so positions, song ends
 * and timers follow the test clock.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.playing;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Environment;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicPlayer;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends PlayingTestBase
{
	@Test
	public void playPauseResumeNextPreviousAndSeek() throws Exception
	{
		play(1);
		send("music_action_pause");
		assertFalse(player().isPlaying());
		// The paused position is taken after 3000 ms of idle and must not move during 5000 more.
		idle(3000);
		int pausedAt = player().getPosition();
		idle(5000);
		assertEquals(pausedAt, player().getPosition());
		send("music_action_play_pause");
		assertTrue(player().isPlaying());
		idle(3000);
		// Once resumed, 3000 ms of idle must carry the position past where it paused.
		assertTrue(player().getPosition() > pausedAt);

		send("music_action_next");
		assertEquals("Gamma", current());
		send("music_action_previous");
		assertEquals("Beta", current());
		MusicPlayService.sendActionWithValue(app, "music_action_seek", 30000);
		deliver();
		// The position must land within 500 of the 30000 asked for.
		assertTrue(Math.abs(player().getPosition() - 30000) < 500);

		// Picking the song that is already current toggles it instead of restarting it.
		MusicPlayService.changeMusic(app, new Playlist(-1), songs.get(1));
		deliver();
		assertFalse(player().isPlaying());
		assertTrue(player().getPosition() >= 30000);
	}

	private void playToTheEnd(int index) throws Exception
	{
		play(index);
		// 181000 is one second past the end of a three-minute song, so the completion has fired
		// and its intent waits for deliver.
		idle(181000);
		deliver();
	}

	@Test
	public void eachPlayModeActsAtTheEndOfASongAndRandomNextTakesTheShuffleOrder() throws Exception
	{
		// Repeat all (mode 2) wraps from the last song to the first.
		playToTheEnd(2);
		assertEquals("Alpha", current());
		assertTrue(player().isPlaying());

		// Mode changes go from repeat all to random, then to mode 0, then to mode 1, as the
		// assertions below check.
		send("opraton_action_change_mode");
		assertTrue(queue().getPlaybackMode().isRandomMode());
		// The song the shuffle order holds at position 1 is expected to follow when song 1 ends.
		int picked = (Integer) queue().getShuffleOrder().get(1);
		playToTheEnd(1);
		assertEquals(picked, queue().getCurrentIndex());
		assertTrue(player().isPlaying());

		send("opraton_action_change_mode");
		assertEquals(0, queue().getPlaybackMode().getModeValue());
		// A song other than the current one is played, so finding it current and playing after its
		// end shows mode 0 repeats the single song.
		int other = queue().getCurrentIndex() == 1 ? 0 : 1;
		playToTheEnd(other);
		assertEquals(songs.get(other).getTitle(), current());
		assertTrue(player().isPlaying());

		send("opraton_action_change_mode");
		assertEquals(1, queue().getPlaybackMode().getModeValue());
		// In mode 1, the last song ending leaves Gamma current and stopped, with no wrap to the
		// start.
		playToTheEnd(2);
		assertEquals("Gamma", current());
		assertFalse(player().isPlaying());

		// The list page's random button: random mode, and the next song of the shuffle order.
		picked = (Integer) queue().getShuffleOrder().get(2);
		send("music_action_next_with_random");
		assertTrue(queue().getPlaybackMode().isRandomMode());
		assertEquals(picked, queue().getCurrentIndex());
		assertTrue(player().isPlaying());

		// After a scan that lost a song, the shuffle takes only the songs left.
		MusicPlayService.checkQueue(app, new ArrayList<>(songs.subList(0, 2)));
		deliver();
		for (int i = 0; i < 3; i++)
		{
			send("music_action_next");
			assertTrue(queue().getCurrentIndex() < 2);
		}
	}

	@Test
	public void aSongWhoseFileIsGoneShowsTheInvalidMusicMessage() throws Exception
	{
		File gone = new File(songs.get(1).getPath());
		assertTrue(gone.delete());
		// The IOException is registered for the deleted file's data source, so the shadow player
		// fails when asked to load it.
		ShadowMediaPlayer.addException(DataSource.toDataSource(gone.getPath()), new IOException("no file"));
		MusicPlayService.changeMusic(app, new Playlist(-1), songs.get(1));
		deliver();
		assertEquals(app.getString(R.string.invalid_music, "Beta"), ShadowToast.getTextOfLatestToast());
		assertFalse(player().isPlaying());

		// On a playback error the song is loaded again before it starts, then the next one follows.
		play(2);
		// The MediaPlayer inside MusicPlayer is read by reflection to reach its shadow.
		Field field = MusicPlayer.class.getDeclaredField("player");
		field.setAccessible(true);
		ShadowMediaPlayer media = shadowOf((MediaPlayer) field.get(player()));
		// ASSERT makes any call the error handler makes in a wrong player state fail the test;
		// SILENT is set back afterwards.
		media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
		media.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		media.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.SILENT);
		// After Gamma, repeat all moves on to Alpha.
		assertEquals("Alpha", current());
		assertTrue(player().isPlaying());
	}

	// The activity classes (MainFragment, MyApplication) are instrumented here so that the time
	// they read follows the test's clock.
	@Test
	@Config(instrumentedPackages = "com.PrisaRen.BlackMusicPlayerWithEqualizer.activity")
	public void aOneMinuteSleepTimerEndsPlaybackAndTheAppWhileOffDoesNot() throws Exception
	{
		Robolectric.buildActivity(MainActivity.class).setup();
		play(0);
		// Setting and then clearing the timer checks that 0 cancels it: 61 s later playback still
		// goes on.
		MainTabFragment.mainFragment.setSleepTimer(1);
		MainTabFragment.mainFragment.setSleepTimer(0);
		deliver();
		idle(61000);
		assertTrue(player().isPlaying());

		MainTabFragment.mainFragment.setSleepTimer(1);
		deliver();
		// 59000 and then 2000 more put the clock just past one minute, so the exit arrives only in
		// the second step.
		idle(59000);
		assertTrue(player().isPlaying());
		idle(2000);
		assertEquals("opraton_action_exit", deliver());
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// The system then destroys the service, which releases the player and ends the process.
		final int[] exitStatus = { -1 };
		// This security manager permits everything except exit, whose status it records and then
		// blocks with an exception, so the JVM keeps running.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission permission)
			{
			}

			@Override
			public void checkExit(int status)
			{
				exitStatus[0] = status;
				throw new SecurityException("exit");
			}
		});
		try
		{
			// Destroying the service reaches System.exit, which the manager turns into the
			// SecurityException caught here.
			service.destroy();
		}
		catch (SecurityException expected)
		{
		}
		finally
		{
			System.setSecurityManager(null);
			// Clearing the field keeps PlayingTestBase.stopService from destroying the service a
			// second time.
			service = null;
		}
		// The -1 left in place would mean exit was never called; 0 is the status the test expects.
		assertEquals(0, exitStatus[0]);
		assertFalse(player().isPlaying());
		assertTrue(player().released);
	}
}
