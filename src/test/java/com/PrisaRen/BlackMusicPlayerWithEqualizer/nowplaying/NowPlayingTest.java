/*
 * Exercises MusicPlayActivity and the pieces around it on three scanned songs: Alpha, with a
 * lyrics file beside it, and Bravo and Charlie without one. setUp sends a change-music request for
 * the first queued song and hands it to a service created once per test. Only then does it build
 * the screen, so the screen opens on a playing song. click and runService deliver every request
 * the screen sends before any assert on player state. dialog, row and await read dialogs and lists
 * and wait on background work, and one test runs a local HTTP server as the cover search.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.nowplaying;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.await;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.row;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityAlbumGetter;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.LrcBrowseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MusicPlayActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcView;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.DeskLrcService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

import searchserver.SearchServer;

/** The now-playing screen, its queue, lyrics, desk lyrics and the cover search. */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MusicPlayService> service;
	private MusicPlayActivity screen;
	private String[] paths;

	@Before
	public void setUp() throws Exception
	{
		paths = TestMusic.addAndScan("Music", "Ann - Alpha", "Bob - Bravo", "Cat - Charlie");
		// The .lrc sits next to the .mp3 with the same base name; its lines start at 0.5, 2 and 4
		// seconds, and the [ti:] tag line is not shown among them.
		write(paths[0].replace(".mp3", ".lrc"), "[ti:Alpha]\n[00:00.50]First line\n[00:02.00]Second line\n[00:04.00]Third line\n");
		service = Robolectric.buildService(MusicPlayService.class).create();
		// Playlist(-1) is passed as the source list, together with the first queued song to play.
		MusicPlayService.changeMusic(app, new Playlist(-1), queue().get(0));
		runService();
		screen = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
		idle(0);
	}

	@After
	public void tearDown()
	{
		TestMusic.settle();
	}

	private static void write(String path, String text) throws Exception
	{
		new File(path).getParentFile().mkdirs();
		FileWriter out = new FileWriter(path);
		out.write(text);
		out.close();
	}

	/** Hands what was sent to the player service to it, as the system would. */
	private void runService()
	{
		TestMusic.deliver(service, 0);
	}

	private void click(int id)
	{
		screen.findViewById(id).performClick();
		idle(0);
		// Every click also delivers what it sent to the service, so asserts see the player after
		// the request.
		runService();
	}

	private static ArrayList<Song> queue()
	{
		return MyApplication.instance.player.getQueue().getTracks();
	}

	private static String current()
	{
		return MyApplication.instance.player.getQueue().getCurrentTrack().getTitle();
	}

	private String text(int id)
	{
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private ViewPager pager()
	{
		return (ViewPager) screen.findViewById(R.id.music_play_pager);
	}

	/** The lyrics page of the playing song. */
	private LrcView lyrics()
	{
		String path = MyApplication.instance.player.getQueue().getCurrentTrack().getPath();
		// Each pager page is tagged with its song's path, so the current song's lyrics view is
		// found by that tag.
		return (LrcView) pager().findViewWithTag(path);
	}

	private static String highlighted(LrcView view)
	{
		Spanned text = (Spanned) view.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Returns the text under the first ForegroundColorSpan, which is the highlighted line, or
		// null when nothing is coloured.
		return spans.length == 0 ? null : text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString();
	}

	private static void clickRow(AdapterView<?> list, int row, int id)
	{
		View view = row(list, row);
		// An id of 0 means tap the row itself; any other id clicks that child view inside the row.
		if (id == 0)
			list.performItemClick(view, row, row);
		else
			view.findViewById(id).performClick();
		idle(0);
	}

	private static Dialog dialog()
	{
		// Idles first so that a dialog opened by the last action exists before it is fetched.
		idle(0);
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void screenShowsTheSongAndItsControlsDriveThePlayer()
	{
		assertEquals("Alpha", text(R.id.music_play_title));
		assertEquals("Ann", text(R.id.music_play_artist));
		// Alpha is 3:00 long; after 3000 ms of idle the position reads 0:03.
		assertEquals("3:00", text(R.id.music_play_duration));
		idle(3000);
		assertEquals("0:03", text(R.id.music_play_position));

		// A touch in the middle of the bar moves playback to the middle of the song.
		View bar = screen.findViewById(R.id.music_play_progress);
		long now = SystemClock.uptimeMillis();
		// A touch at half the bar's width seeks to about half of 180000 ms, so 90000 within one
		// second.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
		runService();
		assertEquals(90000, MyApplication.instance.player.getPosition(), 1000);

		click(R.id.music_play_next);
		assertEquals("Bravo", text(R.id.music_play_title));
		// The pager follows the playing song: Bravo is page 1 and Alpha is page 0.
		assertEquals(1, pager().getCurrentItem());
		// Its length, unknown to the scan, shows once the player has measured it.
		idle(1000);
		assertEquals("3:00", text(R.id.music_play_duration));
		click(R.id.music_play_previous);
		assertEquals("Alpha", text(R.id.music_play_title));
		assertEquals(0, pager().getCurrentItem());

		click(R.id.music_play_play_pause);
		assertFalse(MyApplication.instance.player.isPlaying());

		// Four clicks on the mode button step through four mode names, recorded here in order.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < 4; i++)
		{
			click(R.id.music_play_mode);
			names.add(text(R.id.music_play_mode));
		}
		assertEquals(Arrays.asList(app.getString(R.string.play_mode_list_rand), app.getString(R.string.play_mode_one_cycle),
				app.getString(R.string.play_mode_list), app.getString(R.string.play_mode_list_cycle)), names);
	}

	@Test
	public void lyricsFollowThePlayerAndCanBeChosenHiddenAndSwiped() throws Exception
	{
		assertTrue(lyrics().getText().toString().startsWith("First line\nSecond line\n"));
		// At 2500 ms the line stamped 00:02.00 is current, since the next line starts at 00:04.00.
		idle(2500);
		assertEquals("Second line", highlighted(lyrics()));

		click(R.id.music_play_next);
		assertEquals(app.getString(R.string.lrc_none), lyrics().getText().toString());
		// A file under Lyrics whose name contains Bravo's title; the search dialog lists it as its
		// only result.
		File found = new File(Environment.getExternalStorageDirectory(), "Lyrics/Bravo (live).lrc");
		write(found.getPath(), "[00:00.00]Found words\n");
		click(R.id.music_play_lrc_search);
		// The search runs in the background, so await waits until the list holds one entry.
		await(() -> ((AdapterView<?>) dialog().findViewById(R.id.lrc_search_list)).getCount() == 1);
		clickRow((AdapterView<?>) dialog().findViewById(R.id.lrc_search_list), 0, 0);
		runService();
		assertEquals("Found words\n", lyrics().getText().toString());

		click(R.id.music_play_lrc);
		assertEquals(View.GONE, lyrics().getVisibility());
		click(R.id.music_play_lrc);
		assertEquals(View.VISIBLE, lyrics().getVisibility());

		// Swiping to the next page plays its song.
		ViewPager pager = pager();
		pager.beginFakeDrag();
		// A drag of 70% of the width to the left settles on the next page, and that page change
		// plays Charlie.
		pager.fakeDragBy(-pager.getWidth() * 0.7f);
		pager.endFakeDrag();
		runService();
		assertEquals("Charlie", current());
	}

	@Test
	public void browsingTheFoldersChoosesALyricsFile() throws Exception
	{
		write(new File(Environment.getExternalStorageDirectory(), "Lyrics/alpha.lrc").getPath(), "[00:00.00]Chosen words\n");
		Intent intent = new Intent(app, LrcBrowseActivity.class).putExtra("music", queue().get(0));
		LrcBrowseActivity browser = Robolectric.buildActivity(LrcBrowseActivity.class, intent).setup().get();
		AdapterView<?> list = (AdapterView<?>) browser.findViewById(R.id.lrc_browse_list);
		// The browser opens in the song's folder and lists only the .lrc beside it, not the three
		// .mp3 files.
		assertEquals("Ann - Alpha.lrc", ((File) list.getItemAtPosition(0)).getName());
		assertEquals(1, list.getCount());
		// Up shows the parent folder, where the Lyrics folder is found by name; inside it, row 0
		// is alpha.lrc.
		browser.findViewById(R.id.lrc_browse_up).performClick();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++)
			names.add(((File) list.getItemAtPosition(i)).getName());
		clickRow(list, names.indexOf("Lyrics"), 0);
		clickRow(list, 0, 0);
		// Choosing a file finishes the browser; delivering the request it sent replaces Alpha's
		// lyrics.
		assertTrue(browser.isFinishing());
		runService();
		assertEquals("Chosen words\n", lyrics().getText().toString());
	}

	@Test
	public void queuePanelPlaysRemovesClearsAndSaves()
	{
		click(R.id.music_play_queue);
		View panel = screen.findViewById(R.id.queue_panel);
		assertEquals(View.VISIBLE, panel.getVisibility());
		AdapterView<?> list = (AdapterView<?>) panel.findViewById(R.id.queue_panel_list);
		assertEquals(3, list.getCount());
		// Tapping row 2 plays Charlie, and that row's title takes the highlight colour checked
		// below.
		clickRow(list, 2, 0);
		runService();
		assertEquals("Charlie", current());
		assertEquals(0xff2694e3, ((TextView) row(list, 2).findViewById(R.id.music_item_title)).getCurrentTextColor());

		// The row's remove button opens a menu dialog; its remove entry drops Alpha from both the
		// queue and the panel list.
		clickRow(list, 0, R.id.music_item_remove);
		dialog().findViewById(R.id.play_menu_remove).performClick();
		runService();
		assertEquals(Arrays.asList("Bravo", "Charlie"), titles(queue()));
		assertEquals(2, list.getCount());

		// Saving asks for a name and stores the queue, in order, as a new playlist that is then
		// found by that name.
		click(R.id.queue_panel_save);
		((EditText) dialog().findViewById(R.id.dialog_input)).setText("Kept");
		dialog().findViewById(R.id.dialog_button_ok).performClick();
		idle(0);
		Playlist kept = null;
		for (Playlist list2 : FavouriteManager.getInstance().getPlaylists(false))
			if ("Kept".equals(list2.getName()))
				kept = list2;
		assertEquals(Arrays.asList("Bravo", "Charlie"), titles(FavouriteManager.getInstance().getSongs(kept)));

		// Clear asks first: the queue keeps its two songs until the dialog's OK is pressed and
		// delivered.
		click(R.id.queue_panel_clear);
		assertEquals(2, queue().size());
		dialog().findViewById(R.id.dialog_button_ok).performClick();
		runService();
		assertTrue(queue().isEmpty());
		click(R.id.queue_panel_close);
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void queueDialogPlaysRemovesChangesModeAndClears()
	{
		click(R.id.music_play_queue_dialog);
		Dialog queueDialog = dialog();
		AdapterView<?> list = (AdapterView<?>) queueDialog.findViewById(R.id.current_list_listview);
		// In the dialog list, row 1 is Bravo; removing row 0 then drops Alpha.
		clickRow(list, 1, 0);
		runService();
		assertEquals("Bravo", current());
		clickRow(list, 0, R.id.current_list_remove);
		runService();
		assertEquals(Arrays.asList("Bravo", "Charlie"), titles(queue()));
		assertEquals(2, list.getCount());

		TextView title = (TextView) queueDialog.findViewById(R.id.current_list_title);
		String before = title.getText().toString();
		// The mode button changes the text of the dialog's title.
		queueDialog.findViewById(R.id.current_list_mode).performClick();
		runService();
		assertNotEquals(before, title.getText().toString());

		// Delete, once confirmed, empties the queue and closes the dialog.
		queueDialog.findViewById(R.id.current_list_delete).performClick();
		dialog().findViewById(R.id.dialog_button_ok).performClick();
		runService();
		assertTrue(queue().isEmpty());
		assertFalse(queueDialog.isShowing());
	}

	@Test
	public void deskLyricsFloatTheCurrentLineWhilePlayingWhenSwitchedOn()
	{
		// While desk lyrics are off in the settings, start requests no service.
		DeskLrcService.start(app);
		assertEquals(null, shadowOf(app).getNextStartedService());
		PlayerSettings.getInstance().setDeskLrcEnabled(true);
		DeskLrcService.start(app);
		Intent intent = shadowOf(app).getNextStartedService();
		DeskLrcService desk = Robolectric.buildService(DeskLrcService.class, intent).create().startCommand(0, 1).get();
		// The floating line is the last view added to the service's window manager.
		List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(desk.getSystemService(Activity.WINDOW_SERVICE))).getViews();
		TextView line = (TextView) views.get(views.size() - 1);
		// At 2500 ms it shows the line stamped 00:02.00, and pausing hides it.
		idle(2500);
		assertEquals("Second line", line.getText().toString());
		assertEquals(View.VISIBLE, line.getVisibility());
		click(R.id.music_play_play_pause);
		assertEquals(View.GONE, line.getVisibility());
	}

	private void more(int item)
	{
		click(R.id.music_play_more);
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		// The menu item ids are the string resource ids of their titles; the listener is called
		// directly with the item found.
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
		idle(0);
	}

	@Test
	public void moreMenuAddsTheSongToAPlaylistAndDeletesItsFile()
	{
		Song alpha = queue().get(0);
		more(R.string.now_add_to_playlist);
		// The dialog's content holds the playlist list as its first child, and row 0 is the list
		// that isFavourite reads.
		clickRow((AdapterView<?>) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0), 0, 0);
		assertTrue(FavouriteManager.getInstance().isFavourite(alpha.getId()));

		more(R.string.now_delete_file);
		// Confirming deletes Alpha's file and, once the request is delivered, removes Alpha from
		// the queue.
		dialog().findViewById(R.id.dialog_button_ok).performClick();
		runService();
		assertFalse(new File(paths[0]).exists());
		assertEquals(Arrays.asList("Bravo", "Charlie"), titles(queue()));
	}

	@Test
	public void coverSearchListsTheServersPicturesAndSetsTheChosenOne() throws Exception
	{
		// Port 0 lets the system pick a free port; the server serves the pictures under the stubs
		// folder, and the settings point the cover search at it.
		HttpServer server = SearchServer.start(0, new File("stubs/searchserver/pictures"));
		PlayerSettings.getInstance().setCoverSearchServer("http://127.0.0.1:" + server.getAddress().getPort());
		Intent request;
		try
		{
			more(R.string.now_set_cover);
			request = shadowOf(screen).getNextStartedActivity();
			// The recorded intent is replayed into ActivityAlbumGetter, since Robolectric records
			// started activities without launching them.
			ActivityAlbumGetter getter = Robolectric.buildActivity(ActivityAlbumGetter.class, request).setup().get();
			AdapterView<?> grid = (AdapterView<?>) getter.findViewById(R.id.grid);
			await(() -> grid.getCount() == 2);
			// The search asks for the album, then the artist.
			assertTrue(ShadowLog.getLogsForTag("haha").get(0).msg.contains("q=album%20Music%20Ann"));
			String chosen = (String) grid.getItemAtPosition(0);
			assertTrue(chosen.endsWith("/pictures/Music%20-%20blue%20disc.png"));
			clickRow(grid, 0, 0);
			assertTrue(getter.isFinishing());
			// Robolectric does not return results by itself, so the getter's result is passed back
			// to the screen by hand.
			shadowOf(screen).receiveResult(request, shadowOf(getter).getResultCode(), shadowOf(getter).getResultIntent());
			runService();
			Song playing = MyApplication.instance.player.getQueue().getCurrentTrack();
			assertEquals("Alpha", playing.getTitle());
			// The chosen URL becomes the album art of both the playing song and the library's copy
			// of it.
			assertEquals(chosen, playing.getAlbumArt());
			assertEquals(chosen, FavouriteManager.getInstance().getAllSongs().get(0).getAlbumArt());
			ImageView cover = (ImageView) screen.findViewById(R.id.music_play_cover);
			// The cover loads in the background; await waits until it is no longer the default
			// picture.
			await(() -> shadowOf(cover.getDrawable()).getCreatedFromResId() != R.drawable.default_album_identify);
		}
		finally
		{
			// Stopped in finally so that a failed assert does not leave the server running.
			server.stop(0);
		}

		// With the server gone, the search says it failed.
		ActivityAlbumGetter again = Robolectric.buildActivity(ActivityAlbumGetter.class, request).setup().get();
		await(() -> "联网失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((AdapterView<?>) again.findViewById(R.id.grid)).getCount());
	}

	@Test
	public void lyricsFilesAreReadByTheirStampsAndAChosenFileWins() throws Exception
	{
		Song alpha = queue().get(0);
		File other = new File(Environment.getExternalStorageDirectory(), "Lyrics/other.lrc");
		// Tag lines such as [ar:] and lines without a stamp are dropped, and one line may carry
		// several stamps.
		write(other.getPath(), "[ar:Ann]\n[00:01.5]one\n[00:03][00:07.25]chorus\nno stamp\n[01:00.123]late\n");
		// choose binds this file to Alpha, so read uses it instead of the .lrc beside the song.
		LrcLoader.choose(app, alpha, other);
		TreeMap<Integer, String> lines = LrcLoader.read(app, alpha);
		// Stamps become milliseconds: [00:01.5] gives 1500, [00:07.25] gives 7250 and [01:00.123]
		// gives 60123. The TreeMap keeps them in time order, and chorus appears under both of its
		// stamps.
		assertEquals("{1500=one, 3000=chorus, 7250=chorus, 60123=late}", lines.toString());
		// Bravo has no lyrics file, so read gives null.
		assertEquals(null, LrcLoader.read(app, queue().get(1)));
	}
}
