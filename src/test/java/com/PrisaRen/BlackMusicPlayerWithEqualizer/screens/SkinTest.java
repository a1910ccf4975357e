/*
 * Checks skins as the background of the app's screens: built-ins picked from SkinActivity's grid,
 * a picture added through a content pick, and its removal. Native graphics mode gives real bitmap
 * pixels, so assertBackground reads the middle pixel of the window background. menu() long-presses
 * a grid cell and returns the dialog's list, which choose() clicks by title. A chosen skin must
 * also show on MainActivity after resume and in a new instance.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.screens;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.SkinActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Skins as the background of the app's screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkinTest extends ScreensTestBase
{
	/** The colour in the middle of the screen's background (kept as RGB 565, so near the picture's). */
	private static void assertBackground(int colour, Activity activity)
	{
		Bitmap bitmap = ((BitmapDrawable) activity.getWindow().getDecorView().getBackground()).getBitmap();
		int shown = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		// Shifts 0, 8 and 16 pick blue, green and red. Each channel may be off by 8, since RGB 565
		// keeps 5 bits of red and blue (steps of 8) and 6 of green (steps of 4).
		for (int shift = 0; shift <= 16; shift += 8)
			assertEquals(colour >> shift & 0xff, shown >> shift & 0xff, 8);
	}

	private static SkinActivity openSkins()
	{
		SkinActivity activity = Robolectric.buildActivity(SkinActivity.class).setup().get();
		idle(300);
		return activity;
	}

	private static GridView grid(SkinActivity activity)
	{
		return (GridView) activity.findViewById(R.id.skin_grid);
	}

	/** Long-presses a skin; returns the menu that opens. */
	private static ListView menu(SkinActivity activity, int position)
	{
		grid(activity).getChildAt(position).performLongClick();
		idle(300);
		// The latest dialog is taken to be the menu just opened by the long press.
		return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
	}

	private static void choose(SkinActivity activity, int position, int title)
	{
		ListView items = menu(activity, position);
		// Each item whose text equals the title is clicked; if none matches, nothing is.
		for (int i = 0; i < items.getCount(); i++)
			if (items.getItemAtPosition(i).toString().equals(activity.getString(title)))
				items.performItemClick(null, i, 0);
		idle(300);
	}

	@Test
	public void tappingABuiltInSkinChangesTheHomePageAndHoldsAfterARestart() throws Exception
	{
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		assertBackground(0x1B2338, home.get());

		SkinActivity skins = openSkins();
		assertEquals(3, grid(skins).getCount());
		grid(skins).performItemClick(grid(skins).getChildAt(1), 1, 1);
		assertBackground(0x17301F, skins);
		// Pausing and resuming the open home screen is enough for it to show the new skin. The
		// fresh MainActivity below shows the skin is kept as well.
		home.pause().resume();
		assertBackground(0x17301F, home.get());

		assertBackground(0x17301F, Robolectric.buildActivity(MainActivity.class).setup().get());
	}

	@Test
	public void anAddedPictureBecomesASkinAndCanBeDeletedAgain() throws Exception
	{
		File picture = new File(Environment.getExternalStorageDirectory(), "me.png");
		// A picture of one colour, so its middle pixel has that colour whatever the scaling.
		Bitmap bitmap = Bitmap.createBitmap(30, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x50, 0x30, 0x20));
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		SkinActivity skins = openSkins();
		skins.findViewById(R.id.skin_add).performClick();
		Intent pick = shadowOf(skins).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// The pick is answered with the file's Uri, as a chooser would.
		shadowOf(skins).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		idle(300);
		assertEquals(4, grid(skins).getCount());
		assertBackground(0x503020, skins);

		// A built-in skin offers no delete; the added one does, and it is gone from the next screen too.
		assertEquals(2, menu(skins, 0).getCount());
		// Each menu is dismissed before the next long press, so getLatestDialog refers to the new
		// one.
		ShadowDialog.getLatestDialog().dismiss();
		assertEquals(3, menu(skins, 3).getCount());
		ShadowDialog.getLatestDialog().dismiss();
		choose(skins, 3, R.string.skin_delete);
		assertEquals(3, grid(skins).getCount());
		// With the added skin gone, the background falls back to the starting colour, and the
		// check below shows the file on storage remains.
		assertBackground(0x1B2338, skins);
		// A new SkinActivity also lists three, so the removal is kept.
		assertEquals(3, grid(openSkins()).getCount());
		assertTrue(picture.exists());

		// "Open" on a built-in skin applies it.
		choose(skins, 2, R.string.skin_open);
		assertBackground(0x3A1626, skins);
	}
}
