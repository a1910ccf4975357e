/*
 * Drives the app's screens through Robolectric over a four-song library: MainActivity's playlist
 * and song pages, ActivityEdit and the now-playing screen. After each step it checks
 * FavouriteManager's data, the toast shown and the player's queue. Dialog helpers act on the
 * latest dialog shown: choose picks a list row by its text, and type fills the name field before
 * pressing OK. Clicks usually post work, so idle(0) runs it before anything is read. await waits
 * for background writes, and runService hands the intents sent to the player service over to it,
 * creating the service only when first needed.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.playlists;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.await;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.drag;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.row;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.shown;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Playlists, favourites, the editor and deleting songs, as a user meets them. */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<MainActivity> controller;
	private MainActivity main;
	private ServiceController<MusicPlayService> service;
	/**
	 * Paths of the scanned files; the artist test waits for paths[0] to vanish once Ann's files
	 * are deleted.
	 */
	private String[] paths;

	@Before
	public void setUp() throws Exception
	{
		paths = TestMusic.addAndScan("Music", "Ann - One", "Bob - Two", "Cat - Three", "Dan - Four");
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// idle(0) lets work the activity posted during setup finish before a test reads its views.
		idle(0);
	}

	@After
	public void tearDown()
	{
		TestMusic.settle();
	}

	private static FavouriteManager data()
	{
		return FavouriteManager.getInstance();
	}

	/** Hands what was sent to the player service to it, as the system would. */
	private void runService()
	{
		// The service is created on first use, so tests that never play keep none running; later
		// calls reuse it.
		if (service == null)
			service = Robolectric.buildService(MusicPlayService.class).create();
		TestMusic.deliver(service, 0);
	}

	private static List<String> songs(int listId)
	{
		// Lists the titles in list listId. -1 is the whole library, and in the editor test list 1
		// receives the songs marked favourite.
		return titles(data().getSongs(new Playlist(listId)));
	}

	private static Dialog dialog()
	{
		// The click that opens a dialog may only post it, so pending work runs before the latest
		// dialog is taken.
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	private static void type(String name)
	{
		Dialog dialog = dialog();
		((EditText) dialog.findViewById(R.id.dialog_input)).setText(name);
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		idle(0);
	}

	private static void confirm()
	{
		dialog().findViewById(R.id.dialog_button_ok).performClick();
		idle(0);
	}

	/** Picks a row of a list dialog by its text. */
	private static void choose(String text)
	{
		// The list dialog's ListView is the first child of its content view. Rows are matched with
		// equals, so an item must equal the given string.
		ListView list = (ListView) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
		for (int i = 0; i < list.getCount(); i++)
		{
			if (text.equals(list.getItemAtPosition(i)))
			{
				list.performItemClick(null, i, i);
				idle(0);
				return;
			}
		}
		// Without a matching row the test fails and names the text, rather than clicking nothing.
		fail("no row " + text);
	}

	private static String toast()
	{
		return ShadowToast.getTextOfLatestToast();
	}

	private String text(int resId, Object... args)
	{
		return app.getString(resId, args);
	}

	/** The playlist page, reached by its tile on the home page. */
	private ListView playlistPage()
	{
		main.findViewById(R.id.main_list).performClick();
		idle(0);
		return (ListView) MainTabFragment.browseFragment.getView().findViewById(R.id.music_list);
	}

	/** The song page, showing the list tapped on the playlist page, or all songs (row -1). */
	private ListView open(ListView playlists, int row)
	{
		// Row -1 taps the all-songs tile. Otherwise the list position is row + 1, since position 0
		// is the page header, as getItemAtPosition(1) returning the first playlist shows.
		if (row < 0)
			main.findViewById(R.id.all_music).performClick();
		else
			playlists.performItemClick(null, row + 1, row + 1);
		idle(0);
		return (ListView) MainTabFragment.playlistFragment.getView().findViewById(R.id.music_list);
	}

	@Test
	public void newPlaylistFromThePageFooterRefusesAnEmptyOrTakenName()
	{
		ListView page = playlistPage();
		View footer = MainTabFragment.browseFragment.getView().getRootView().findViewById(R.id.playlist_footview);
		footer.performClick();
		// A name made only of spaces counts as empty.
		type("  ");
		assertEquals(text(R.string.playlist_name_empty), toast());
		type("Road Trip");
		assertEquals(text(R.string.playlist_created), toast());
		assertEquals("Road Trip", ((Playlist) page.getItemAtPosition(1)).getName());

		footer.performClick();
		// A taken name keeps the dialog open and creates nothing, so only one playlist is left.
		type("Road Trip");
		assertEquals(text(R.string.playlist_name_exists), toast());
		assertTrue(dialog().isShowing());
		assertEquals(Arrays.asList("Road Trip"), titles(data().getPlaylists(false)));

		// A tap on the header's "My playlists" line, between its tiles and the lists, opens nothing.
		float y = row(page, -1).getBottom() - 5;
		long t = SystemClock.uptimeMillis();
		// A down and an up 50 ms apart, at x 100 and 5 px above the header's bottom, make a plain
		// tap; pager item 1, checked a second later, shows that no page opened.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, y, 0));
		idle(1000);
		assertEquals(1, ((ViewPager) main.findViewById(R.id.music_play_pager)).getCurrentItem());
	}

	@Test
	public void songsAddedOnTheAddSongsPageAndDraggedKeepTheirOrder() throws Exception
	{
		final int id = data().createPlaylist("Road Trip");
		data().createPlaylist("Drive");
		open(playlistPage(), 0);
		// main_info_search opens the add-songs page in main_fragment_layer, and its first three
		// rows are checked.
		MainTabFragment.playlistFragment.getView().findViewById(R.id.main_info_search).performClick();
		idle(0);
		ListView pick = (ListView) main.findViewById(R.id.main_fragment_layer).findViewById(R.id.music_list);
		for (int i = 0; i < 3; i++)
			row(pick, i).findViewById(R.id.music_item_checkbox).performClick();
		// The checks outlive the screen being recreated, as on a rotation.
		controller.recreate();
		main = controller.get();
		idle(0);
		// Save is tapped on the recreated activity, so it must use the checks carried over.
		main.findViewById(R.id.main_info_save).performClick();
		// The playlist is written in the background, so the test waits for a count of 3 before
		// reading it.
		await(() -> data().getSongCount(id) == 3);
		runService();
		List<String> added = songs(id);

		ListView page = (ListView) MainTabFragment.browseFragment.getView().findViewById(R.id.music_list);
		ListView songList = (ListView) MainTabFragment.playlistFragment.getView().findViewById(R.id.music_list);
		// Dragging the third song to the top gives [third, first, second] once the move is stored.
		drag(songList, 2, 0, true);
		await(() -> songs(id).get(0).equals(added.get(2)));
		assertEquals(Arrays.asList(added.get(2), added.get(0), added.get(1)), songs(id));

		// Dragging the second playlist row above the first puts Drive ahead of Road Trip in the
		// stored order.
		drag(page, 1, 0, true);
		assertEquals(Arrays.asList("Drive", "Road Trip"), titles(data().getPlaylists(false)));
	}

	@Test
	public void draggingThePlayingListMovesThePlayQueueToo()
	{
		int id = data().createPlaylist("Road Trip");
		data().addSongs(data().getAllSongs(), id);
		ListView songList = open(playlistPage(), 0);
		// Tapping the first song plays this list, which becomes the queue.
		songList.performItemClick(null, 0, 0);
		runService();
		Song playing = MyApplication.instance.player.getQueue().getCurrentTrack();
		List<String> before = shown(songList);

		// Moving row 0 to position 2 turns [a, b, c, d] into [b, c, a, d]. The queue must take the
		// same order and keep the same current song.
		drag(songList, 0, 2, true);
		runService();
		assertEquals(Arrays.asList(before.get(1), before.get(2), before.get(0), before.get(3)), shown(songList));
		assertEquals(shown(songList), titles(MyApplication.instance.player.getQueue().getTracks()));
		assertEquals(playing, MyApplication.instance.player.getQueue().getCurrentTrack());
	}

	@Test
	public void aSongsMenuAddsItToAListOnceOrToANewList()
	{
		data().createPlaylist("Drive");
		ListView songList = open(null, -1);
		Song song = (Song) songList.getItemAtPosition(3);
		// Row 3's menu lists the playlists by name; choosing Drive adds that one song.
		row(songList, 3).findViewById(R.id.music_item_menu).performClick();
		choose("Drive");
		assertEquals(text(R.string.added_to_list, 1, "Drive"), toast());
		// Adding the same song again is refused with list_contains_music.
		row(songList, 3).findViewById(R.id.music_item_menu).performClick();
		choose("Drive");
		assertEquals(text(R.string.list_contains_music), toast());

		row(songList, 3).findViewById(R.id.music_item_menu).performClick();
		// The new-list row opens a name dialog; the created Solo list comes after Drive and holds
		// only that song.
		choose(text(R.string.new_playlist));
		type("Solo");
		List<Playlist> lists = data().getPlaylists(false);
		assertEquals(Arrays.asList("Drive", "Solo"), titles(lists));
		assertEquals(Arrays.asList(song.getTitle()), songs(lists.get(1).getId()));
	}

	@Test
	public void aPlaylistsMenuPlaysQueuesRenamesClearsAndDeletes()
	{
		int id = data().createPlaylist("Road Trip");
		data().addSongs(data().getAllSongs(), id);
		ListView page = playlistPage();
		View menu = row(page, 0).findViewById(R.id.music_item_menu);

		// The queue is cleared first, so enqueueing the list reports all 4 songs; the clear is
		// delivered together with the next runService.
		MusicPlayService.sendAction(main, "music_action_clear");
		menu.performClick();
		choose(text(R.string.add_to_queue));
		runService();
		assertEquals(text(R.string.enqueue_msg_count, 4), toast());
		menu.performClick();
		choose(text(R.string.play_list));
		runService();
		// Playing the list makes it the queue's source.
		assertEquals(id, MyApplication.instance.player.getQueue().getSource().getId());
		menu.performClick();
		choose(text(R.string.rename_playlist));
		// The rename dialog starts filled with the current name.
		assertEquals("Road Trip", ((TextView) dialog().findViewById(R.id.dialog_input)).getText().toString());
		type("Drive");
		assertEquals("Drive", ((Playlist) page.getItemAtPosition(1)).getName());

		menu.performClick();
		choose(text(R.string.clear_list));
		// The clear dialog has no title view. After OK the list is empty while the library keeps
		// its 4 songs.
		assertNull(dialog().findViewById(android.R.id.title));
		confirm();
		assertEquals(0, data().getSongCount(id));
		assertEquals(4, data().getSongCount(-1));
		menu.performClick();
		// Delete takes effect with no confirm dialog, leaving no playlist rows between header and
		// footer.
		choose(text(R.string.delete_playlist));
		assertEquals(0, data().getPlaylists(false).size());
		assertEquals(0, page.getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount());
	}

	@Test
	public void deletingAnArtistsFilesFromItsMenuEmptiesTheLibraryOfThem() throws Exception
	{
		MainTabFragment tabs = (MainTabFragment) MainTabFragment.browseFragment.getParentFragment();
		// Group 1 lists artists, and row 0 is Ann, with one file.
		tabs.showGroup(1);
		idle(0);
		ListView page = (ListView) MainTabFragment.browseFragment.getView().findViewById(R.id.music_list);
		assertEquals("Ann", ((Playlist) page.getItemAtPosition(1)).getName());
		row(page, 0).findViewById(R.id.music_item_menu).performClick();
		choose(text(R.string.delete_files));
		confirm();
		// Deletion runs in the background, so the test waits for Ann's file to vanish before
		// checking the toast for 1 file and a library of 3.
		await(() -> !new File(paths[0]).exists());
		assertEquals(text(R.string.dlg_delete_album_result, 1), toast());
		assertEquals(3, data().getSongCount(-1));
	}

	@Test
	public void theEditorFavouritesRemovesFromAListAndDeletesFiles() throws Exception
	{
		final int id = data().createPlaylist("Drive");
		data().addSongs(data().getAllSongs(), id);
		// A null song with this list id plays the Drive list, so the queue can show later that
		// deleted songs leave it.
		MusicPlayService.changeMusic(main, new Playlist(id), null);
		runService();
		Intent intent = new Intent(app, ActivityEdit.class).putExtra("set", new Playlist(id, "Drive", 0));
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.music_list);
		List<String> drive = songs(id);

		row(list, 0).findViewById(R.id.music_item_checkbox).performClick();
		row(list, 1).findViewById(R.id.music_item_checkbox).performClick();
		// Favouriting puts the two checked songs, in list order, into list 1.
		edit.findViewById(R.id.main_info_favourite).performClick();
		await(() -> data().getSongCount(1) == 2);
		assertEquals(drive.subList(0, 2), songs(1));
		runService();
		assertEquals(text(R.string.set_fav_tips), toast());

		// One tap on row 0 leaves only the first song to remove, as drive.subList(1, 4) afterwards
		// shows, so favouriting left no checks behind.
		row(list, 0).findViewById(R.id.music_item_checkbox).performClick();
		edit.findViewById(R.id.main_info_delete).performClick();
		runService();
		// Removing songs from a list deletes no file and needs no confirm: the library still holds
		// 4.
		assertEquals(drive.subList(1, 4), songs(id));
		assertEquals(3, list.getCount());
		assertEquals(4, data().getSongCount(-1));

		Intent all = new Intent(app, ActivityEdit.class).putExtra("set", new Playlist(-1));
		edit = Robolectric.buildActivity(ActivityEdit.class, all).setup().get();
		list = (ListView) edit.findViewById(R.id.music_list);
		final Song gone = (Song) list.getItemAtPosition(1);
		row(list, 1).findViewById(R.id.music_item_checkbox).performClick();
		// In the all-songs editor, delete asks for confirmation and removes the file. The song
		// then leaves the library, both lists, the queue and the editor's rows.
		edit.findViewById(R.id.main_info_delete).performClick();
		confirm();
		await(() -> !new File(gone.getPath()).exists());
		runService();
		assertEquals(3, data().getSongCount(-1));
		assertFalse(songs(id).contains(gone.getTitle()) || songs(1).contains(gone.getTitle()));
		assertFalse(MyApplication.instance.player.getQueue().getTracks().contains(gone));
		assertEquals(3, list.getCount());
	}

	@Test
	public void theEditorAddsTheSelectionToAListAndSharesIt()
	{
		data().createPlaylist("Drive");
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.music_list);
		// Adding with nothing checked only shows select_musics_empty.
		edit.findViewById(R.id.main_info_add).performClick();
		assertEquals(text(R.string.select_musics_empty), toast());
		row(list, 0).findViewById(R.id.music_item_checkbox).performClick();
		row(list, 2).findViewById(R.id.music_item_checkbox).performClick();
		edit.findViewById(R.id.main_info_add).performClick();
		choose("Drive");
		assertEquals(text(R.string.added_to_list, 2, "Drive"), toast());

		edit.findViewById(R.id.main_info_share).performClick();
		// Share starts an activity whose EXTRA_INTENT is a SEND_MULTIPLE carrying one stream for
		// each of the two checked songs.
		Intent send = shadowOf(edit).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

		// Recreated after the library lost a song, the editor starts with nothing selected.
		ActivityController<ActivityEdit> again = Robolectric.buildActivity(ActivityEdit.class).setup();
		// Row 3 is checked, and a song is then deleted from the library before recreation; the
		// recreated editor has no selection to add.
		row((ListView) again.get().findViewById(R.id.music_list), 3).findViewById(R.id.music_item_checkbox).performClick();
		data().deleteMusic(((Song) list.getItemAtPosition(0)).getId());
		again.recreate();
		again.get().findViewById(R.id.main_info_add).performClick();
		assertEquals(text(R.string.select_musics_empty), toast());
	}

	@Test
	public void theNowPlayingHeartTogglesTheFavouriteAndItsCount()
	{
		TextView count = (TextView) playlistPage().getRootView().findViewById(R.id.playlist_favourite_count);
		MusicPlayService.changeMusic(main, new Playlist(-1), null);
		runService();
		Song song = MyApplication.instance.player.getQueue().getCurrentTrack();
		// The main screen is paused while MusicPlayActivity is shown, and resumed before its
		// favourite count is read.
		controller.pause();
		View heart = Robolectric.buildActivity(MusicPlayActivity.class).setup().get().findViewById(R.id.music_play_favourite);
		heart.performClick();
		runService();
		assertTrue(data().isFavourite(song.getId()));
		controller.resume();
		// The count text starts with the number of favourites, which is 1 after one heart tap.
		assertTrue(count.getText().toString().startsWith("1 "));
		// A second tap on the heart removes the favourite.
		heart.performClick();
		runService();
		assertFalse(data().isFavourite(song.getId()));
	}
}
