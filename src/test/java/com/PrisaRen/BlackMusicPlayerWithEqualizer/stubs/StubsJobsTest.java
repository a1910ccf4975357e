/*
 * Checks album covers in song rows, progress dialogs while saving and deleting, and handle drags
 * in a user list, on MainActivity and ActivityEdit. setUp builds the library from two sources. One
 * song is inserted into the shadow MediaStore under album 42, with its title given to the shadow
 * metadata retriever, and two plain files are scanned through TestMusic. open() reaches a song
 * list through the main screen's fragments, and systemArt() registers covers behind the album-art
 * Uri. FavouriteManager is read to compare what the screens show with what is stored.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.stubs;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.await;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.drag;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.row;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.shown;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityEdit;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local.MainTabFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

/** What the outside code's stand-ins do for the app, seen on its screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StubsJobsTest
{
	private MainActivity main;

	@Before
	public void setUp() throws Exception
	{
		// The folder is the album. "One" is a file of the system's MediaStore, in its album 42 (the
		// MediaStore names the file); "Plain" is unknown to it.
		ContentValues known = new ContentValues();
		known.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/Red");
		known.put(MediaStore.Audio.Media.DISPLAY_NAME, "Ann - One.mp3");
		known.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
		known.put(MediaStore.Audio.Media.ALBUM_ID, 42);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor c = resolver.query(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, known), null, null, null, null);
		c.moveToFirst();
		// The MediaStore picks the file's path, so it is read back from DATA. The empty file and
		// the title then go where the row points.
		String one = c.getString(c.getColumnIndex(MediaStore.Audio.Media.DATA));
		c.close();
		new File(one).getParentFile().mkdirs();
		// An empty file is enough here; the title comes from the shadow retriever, not from the
		// file.
		new FileOutputStream(one).close();
		ShadowMediaMetadataRetriever.addMetadata(one, MediaMetadataRetriever.METADATA_KEY_TITLE, "One");
		TestMusic.addAndScan("Music/Plain", "Bob - Two", "Cat - Three");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
	}

	@After
	public void tearDown() throws Exception
	{
		TestMusic.settle();
	}

	private static FavouriteManager data()
	{
		return FavouriteManager.getInstance();
	}

	/** The song page with the list tapped on the playlist page (row 0 is the first user list), or all songs. */
	private ListView open(boolean userList)
	{
		main.findViewById(userList ? R.id.main_list : R.id.all_music).performClick();
		idle(0);
		if (userList)
		{
			ListView page = (ListView) MainTabFragment.browseFragment.getView().findViewById(R.id.music_list);
			page.performItemClick(null, 1, 1);
			idle(0);
		}
		// Both branches end on the playlist fragment's list, which shows whichever list was
		// chosen.
		return (ListView) MainTabFragment.playlistFragment.getView().findViewById(R.id.music_list);
	}

	/** A cover of one colour in the system's album art of that album id. */
	private void systemArt(long albumId, int colour)
	{
		Bitmap cover = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		cover.eraseColor(colour);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		cover.compress(Bitmap.CompressFormat.PNG, 100, png);
		// The PNG is encoded once, and each read gets a new stream over the bytes, so the cover
		// can be opened more than once.
		final byte[] bytes = png.toByteArray();
		// The album id is appended to the album-art Uri, so this cover answers only for that id.
		Uri art = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
		shadowOf(main.getContentResolver()).registerInputStreamSupplier(art, () -> new ByteArrayInputStream(bytes));
	}

	@Test
	public void songRowsShowTheAlbumCoverOrThePlaceholder() throws Exception
	{
		// One's album has red art; the system's albums 1 and 2 are other albums, not ours.
		systemArt(42, Color.RED);
		// With blue on ids 1 and 2, a row looked up under either id would show blue instead of the
		// placeholder checked below.
		systemArt(1, Color.BLUE);
		systemArt(2, Color.BLUE);

		final ListView list = open(false);
		final int withCover = shown(list).indexOf("One");
		final ImageView image = (ImageView) row(list, withCover).findViewById(R.id.music_item_image);
		// Rows start on the placeholder resource. A resource id of 0 means a loaded bitmap has
		// replaced it.
		await(() -> shadowOf(image.getDrawable()).getCreatedFromResId() == 0);
		Bitmap shownCover = ((BitmapDrawable) image.getDrawable()).getBitmap();
		assertEquals(Color.RED, shownCover.getPixel(100, 100));
		// Decoded to the list's cover size.
		assertEquals(200, shownCover.getWidth());

		// Three rows, one per song from setUp; each row but the MediaStore song must keep the
		// placeholder.
		for (int i = 0; i < 3; i++)
		{
			if (i == withCover)
				continue;
			Drawable none = ((ImageView) row(list, i).findViewById(R.id.music_item_image)).getDrawable();
			assertEquals(R.drawable.default_album_identify, shadowOf(none).getCreatedFromResId());
		}
	}

	@Test
	public void loadingDialogsShowWhileSavingOrDeletingAndClose() throws Exception
	{
		final int id = data().createPlaylist("Road Trip");
		open(true);
		// The search button opens a pick list in the main fragment layer. Ticking row 0 and saving
		// adds one song to Road Trip, as the count check after the dialog shows.
		MainTabFragment.playlistFragment.getView().findViewById(R.id.main_info_search).performClick();
		idle(0);
		ListView pick = (ListView) main.findViewById(R.id.main_fragment_layer).findViewById(R.id.music_list);
		row(pick, 0).findViewById(R.id.music_item_checkbox).performClick();
		main.findViewById(R.id.main_info_save).performClick();
		final Dialog saving = ShadowDialog.getLatestDialog();
		// The saving dialog must be up right after the click, then close on its own once the save
		// is done.
		assertTrue(saving instanceof ProgressDialog && saving.isShowing());
		await(() -> !saving.isShowing());
		assertEquals(1, data().getSongCount(id));

		// Playlist(-1) opens all songs, three from setUp, so deleting one leaves the count of 2
		// awaited below.
		Intent all = new Intent(main, ActivityEdit.class).putExtra("set", new Playlist(-1));
		ActivityEdit edit = Robolectric.buildActivity(ActivityEdit.class, all).setup().get();
		ListView list = (ListView) edit.findViewById(R.id.music_list);
		row(list, 0).findViewById(R.id.music_item_checkbox).performClick();
		edit.findViewById(R.id.main_info_delete).performClick();
		idle(0);
		// OK on the confirm dialog starts the delete; the progress dialog that follows carries the
		// deleting text.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		final ProgressDialog deleting = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(deleting.isShowing());
		assertEquals(edit.getString(R.string.deleting), ((android.widget.TextView) deleting.findViewById(android.R.id.message)).getText().toString());
		await(() -> !deleting.isShowing() && data().getSongCount(-1) == 2);
	}

	@Test
	public void aSongDraggedByItsHandleInAUserListStaysMovedAndAllSongsDoNotDrag() throws Exception
	{
		final int id = data().createPlaylist("Road Trip");
		// All three songs go into the new list, and their stored order is the baseline.
		data().addSongs(data().getAllSongs(), id);
		final List<String> before = titles(data().getSongs(new Playlist(id)));
		ListView list = open(true);
		// A quick move scrolls the list; only a handle held for a long press drags.
		drag(list, 0, 2, false);
		assertEquals(before, shown(list));
		// The held drag from row 0 to row 2 moves the first song to the end: [a, b, c] becomes [b,
		// c, a].
		drag(list, 0, 2, true);
		final List<String> moved = Arrays.asList(before.get(1), before.get(2), before.get(0));
		assertEquals(moved, shown(list));
		// The stored order is awaited, as it may lag behind the screen.
		await(() -> titles(data().getSongs(new Playlist(id))).equals(moved));

		main.onBackPressed();
		idle(0);
		// Going back and opening the list again must still show the moved order.
		assertEquals(moved, shown(open(true)));

		ListView all = open(false);
		List<String> order = shown(all);
		// The same held drag on all songs must leave the order as it was.
		drag(all, 0, 2, true);
		assertEquals(order, shown(all));
	}
}
