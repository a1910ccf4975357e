/*
 * Drives MainActivity as a user would, on a library of five songs in two folders by two artists
 * that setUp writes and scans. Clicks and row taps go through the real views, each followed by
 * idle so the work they post has run before the asserts. Whatever the screen sends to
 * MusicPlayService is handed to a single service instance through runService, so the player's
 * state can then be asserted. The helpers read the home counts, the pager page, the browse and
 * song lists and the latest dialog; tearDown calls TestMusic.settle after each test.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.main;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityEdit;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The main screen's jobs, driven as a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private MainActivity main;
	/**
	 * Created on the first runService and kept for the rest of the test, so every request reaches
	 * the same service.
	 */
	private ServiceController<MusicPlayService> service;

	@Before
	public void setUp() throws Exception
	{
		// Two Ann songs in Road and three Bob songs in Hall: the home counts asserted below (5
		// songs, 2 artists, 2 albums, 2 folders) follow from this.
		TestMusic.add("Music/Road", "Ann - Lonely Road", "Ann - Slow Down");
		TestMusic.add("Music/Hall", "Bob - Fast Car", "Bob - Rain", "Bob - Night Train");
		TestMusic.scan();
		// setup runs create, start and resume; the idle then lets the screen fill its lists from
		// the scanned library.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(600);
	}

	@After
	public void tearDown()
	{
		TestMusic.settle();
	}

	/** Hands what was sent to the player service to it, as the system would; returns the last request. */
	private Intent runService()
	{
		if (service == null)
			service = Robolectric.buildService(MusicPlayService.class).create();
		// deliver passes the pending requests to the service and returns the last one, whose
		// action the tests check.
		return TestMusic.deliver(service, 600);
	}

	private void click(int id)
	{
		main.findViewById(id).performClick();
		idle(600);
	}

	private String text(int id)
	{
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	/**
	 * Index of the pager holding the main pages: 0 is home, 1 the browse list and 2 the song list,
	 * as the tests below reach them.
	 */
	private static int page()
	{
		return ((android.support.v4.view.ViewPager) MainTabFragment.mainFragment.getParentFragment().getView()
				.findViewById(R.id.music_play_pager)).getCurrentItem();
	}

	private static ListView browseList()
	{
		return (ListView) MainTabFragment.browseFragment.getView().findViewById(R.id.music_list);
	}

	private static ListView songList()
	{
		return (ListView) MainTabFragment.playlistFragment.getView().findViewById(R.id.music_list);
	}

	private static String rowText(ListView list, int position, int id)
	{
		// A ListView has child views only for its visible rows, so the adapter position is shifted
		// by the first visible position to find the child.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tapRow(ListView list, int position)
	{
		// Passes the row's own view and position, as a real tap would report them to the item
		// click listener.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		idle(600);
	}

	private static AlertDialog chooseInDialog(int item)
	{
		// Takes the most recent dialog and clicks one of its list items through its shadow.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(item);
		idle(600);
		return dialog;
	}

	private static Song current()
	{
		return MyApplication.instance.player.getQueue().getCurrentTrack();
	}

	@Test
	public void homeCountsAndEachTileOpensItsList()
	{
		assertEquals("(5 songs)", text(R.id.main_all_music_size));
		assertEquals("(2)", text(R.id.main_artist_tvFolderDes));
		assertEquals("(2)", text(R.id.main_album_tvFolderDes));
		assertEquals("(2)", text(R.id.main_folder_tvFolderDes));
		// No song carries a genre tag, so the genre tile counts 0.
		assertEquals("(0)", text(R.id.main_genre_tvFolderDes));
		assertEquals("(3)", text(R.id.main_list_tvFolderDes));

		click(R.id.main_artist);
		assertEquals(1, page());
		// The artist rows sit at positions 1 and 2 here; Bob, with the three Hall songs, is at 2.
		assertEquals("Bob", rowText(browseList(), 2, R.id.music_item_title));
		// The extra text is padded with spaces, so runs of spaces are collapsed before comparing.
		assertEquals("3 songs", rowText(browseList(), 2, R.id.music_item_extra).replaceAll(" +", " "));
		main.onBackPressed();
		idle(600);

		click(R.id.main_album);
		// Untagged albums take the folder names; Hall is at 1 and Road at 2, so tapping position 2
		// opens Road's two songs.
		assertEquals("Hall", rowText(browseList(), 1, R.id.music_item_title));
		assertEquals("3 songs", rowText(browseList(), 1, R.id.music_item_extra).replaceAll(" +", " "));
		tapRow(browseList(), 2);
		assertEquals("[Lonely Road, Slow Down]", shown(songList()).toString());
		// Two backs: the first leaves the album's songs for the album list, the second returns
		// home.
		main.onBackPressed();
		idle(600);
		main.onBackPressed();
		idle(600);

		click(R.id.main_folder);
		assertEquals("Hall", rowText(browseList(), 1, R.id.music_item_title));
		assertTrue(rowText(browseList(), 1, R.id.music_item_extra).endsWith("/Music/Hall"));
		// The playlist block stays hidden while browsing folders and is shown for the list tile
		// below.
		assertEquals(View.GONE, main.findViewById(R.id.playlist_layout).getVisibility());

		main.onBackPressed();
		idle(600);
		click(R.id.main_list);
		assertEquals(View.VISIBLE, main.findViewById(R.id.playlist_layout).getVisibility());
		assertEquals("0 songs", text(R.id.playlist_favourite_count));

		main.onBackPressed();
		idle(600);
		click(R.id.all_music);
		assertEquals(2, page());
		assertEquals(5, songList().getAdapter().getCount());
	}

	@Test
	public void tappedSongPlaysMarkedInListAndBar()
	{
		click(R.id.all_music);
		ListView list = songList();
		// In title order the list reads Fast Car, Lonely Road, Night Train, Rain, Slow Down;
		// Rain's index is looked up by title rather than assumed.
		int rain = shown(list).indexOf("Rain");
		tapRow(list, rain);
		// The tap only sends a change-music request; the player starts once runService delivers
		// it.
		assertEquals("music_action_change_music", runService().getAction());
		assertTrue(MyApplication.instance.player.isPlaying());
		assertEquals("Rain", current().getTitle());
		// Only the playing row shows its play-state view; every other visible row has it
		// invisible.
		for (int i = 0; i < list.getChildCount(); i++)
		{
			PlayStateView state = (PlayStateView) list.getChildAt(i).findViewById(R.id.music_item_state);
			assertEquals(i + list.getFirstVisiblePosition() == rain ? View.VISIBLE : View.INVISIBLE, state.getVisibility());
		}
		assertEquals("Rain", text(R.id.main_play_title));
		assertEquals("Bob", text(R.id.main_play_artist));

		// The bar's buttons act on the player; the bar itself opens the play screen.
		click(R.id.main_play_pause);
		assertEquals("music_action_play_pause", runService().getAction());
		assertFalse(MyApplication.instance.player.isPlaying());
		// In the title-sorted queue the song after Rain is Slow Down, and the bar's title follows
		// it.
		click(R.id.main_play_next);
		assertEquals("music_action_next", runService().getAction());
		assertEquals("Slow Down", text(R.id.main_play_title));
		click(R.id.main_play_bar);
		assertEquals(MusicPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void randomButtonPlaysASongOfTheOpenList()
	{
		click(R.id.main_artist);
		// Row 1 is Ann, so the song list opens with her two songs, and the random button queues
		// those two only.
		tapRow(browseList(), 1);
		assertEquals(2, page());
		assertEquals(2, songList().getAdapter().getCount());
		click(R.id.local_mode_layout);
		runService();
		assertTrue(MyApplication.instance.player.isPlaying());
		assertEquals(2, MyApplication.instance.player.getQueue().getTracks().size());
		assertEquals("Ann", current().getArtist());
	}

	@Test
	public void searchFindsByTitleOrArtistPlaysAndLeaves()
	{
		click(R.id.main_info_search);
		assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_layer).getVisibility());
		EditText field = (EditText) main.findViewById(R.id.search_text);
		ListView results = (ListView) main.findViewById(R.id.search_list);
		// Matching ignores case and looks at both titles and artists: "lo" hits Lonely Road and
		// Slow Down, and "bob" hits all three Bob songs.
		field.setText("lo");
		assertEquals(2, results.getAdapter().getCount());
		assertTrue(shown(results).contains("Lonely Road"));
		assertTrue(shown(results).contains("Slow Down"));
		field.setText("bob");
		assertEquals(3, results.getAdapter().getCount());
		field.setText("zzz");
		assertEquals(0, results.getAdapter().getCount());
		assertEquals(app.getString(R.string.main_search_none), text(R.id.search_empty));
		// A blank query gives no results and, unlike "zzz", shows no "none found" text.
		field.setText(" ");
		assertEquals(0, results.getAdapter().getCount());
		assertEquals("", text(R.id.search_empty));

		field.setText("slow");
		// An extra idle so the results for "slow" are in place before the tap.
		idle(600);
		tapRow(results, 0);
		runService();
		assertEquals("Slow Down", current().getTitle());

		// The clear button empties the field; on an empty field it leaves the page.
		tapClear(field);
		assertEquals("", field.getText().toString());
		tapClear(field);
		assertNull(main.findViewById(R.id.search_text));
		assertEquals(View.GONE, main.findViewById(R.id.main_fragment_layer).getVisibility());
	}

	private static void tapClear(EditText field)
	{
		// Touches 5 pixels inside the right edge at mid height, where the field's clear button
		// responds.
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, field.getWidth() - 5, field.getHeight() / 2, 0));
		idle(600);
	}

	@Test
	public void sortReordersTheOpenListAndHolds()
	{
		click(R.id.all_music);
		assertEquals("Fast Car", shown(songList()).get(0));
		// Choice 1 of the sort dialog puts Ann's Lonely Road first, and that choice still holds
		// after leaving the list and coming back.
		click(R.id.main_info_sort_2);
		chooseInDialog(1);
		assertEquals("Lonely Road", shown(songList()).get(0));
		click(R.id.main_artist);
		click(R.id.all_music);
		assertEquals("Lonely Road", shown(songList()).get(0));

		click(R.id.main_artist);
		assertEquals("Ann", rowText(browseList(), 1, R.id.music_item_title));
		// For artists the dialog offers two choices; choice 1 puts Bob, with three songs, ahead of
		// Ann, and the album list then opens with Hall, the three-song album.
		click(R.id.main_info_sort_2);
		AlertDialog dialog = chooseInDialog(1);
		assertEquals(2, dialog.getListView().getCount());
		assertEquals("Bob", rowText(browseList(), 1, R.id.music_item_title));
		click(R.id.main_album);
		assertEquals("Hall", rowText(browseList(), 1, R.id.music_item_title));
	}

	@Test
	public void sleepTimerSetsAndTurnsOff()
	{
		click(R.id.main_sleep);
		// Choice 1 is a 15-minute timer: both the toast and the request's music_action_data extra
		// carry 15.
		chooseInDialog(1);
		assertEquals(app.getString(R.string.sleep_mode_tips, 15), ShadowToast.getTextOfLatestToast());
		Intent sleep = runService();
		assertEquals("opraton_action_sleep", sleep.getAction());
		assertEquals(15, sleep.getIntExtra("music_action_data", -1));

		click(R.id.main_sleep);
		// Reopening the dialog shows the current choice checked; choice 0 turns the timer off.
		assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCheckedItemPosition());
		chooseInDialog(0);
		assertEquals(app.getString(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOpensAChooser()
	{
		// The settings button starts a chooser that wraps a plain ACTION_SEND text intent.
		click(R.id.main_setting);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("ExampleStudio"));
	}

	@Test
	public void backWalksOutPageByPage()
	{
		// Back first closes the search page, then walks the pager from 2 to 1 to 0, and finishes
		// the activity only from the home page.
		click(R.id.all_music);
		click(R.id.main_info_search);
		main.onBackPressed();
		idle(600);
		assertNull(main.findViewById(R.id.search_text));
		assertEquals(2, page());
		main.onBackPressed();
		idle(600);
		assertEquals(1, page());
		main.onBackPressed();
		idle(600);
		assertEquals(0, page());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		idle(600);
		assertTrue(main.isFinishing());
	}

	@Test
	public void screensShowTheSkinAndHearListChanges() throws Exception
	{
		// The window background is set from a bitmap skin.
		assertTrue(main.getWindow().getDecorView().getBackground() instanceof BitmapDrawable);
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.music_list);
		assertEquals(5, list.getAdapter().getCount());
		// After another file is scanned, notifyListChanged sends a request; once delivered, the
		// open edit screen's list refreshes to six songs.
		TestMusic.addAndScan("Music/Hall", "Bob - Sixth");
		MusicPlayService.notifyListChanged(app);
		runService();
		assertEquals(6, list.getAdapter().getCount());
	}
}
