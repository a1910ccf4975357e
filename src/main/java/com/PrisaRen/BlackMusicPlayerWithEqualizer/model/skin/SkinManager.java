package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.lb.library.ScreenUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The skins: built-in pictures in assets/skin, the custom picture paths SkinAdapter keeps in
 * "skinconfig" ("skin_uris", joined by "&&"), and the skin in use, kept there too. applySkin shows
 * the skin in use as a screen's background.
 */
public final class SkinManager {

	private static final String FOLDER = "skin";

	/** The last picture decoded, so screens opened one after another share it. */
	private static Skin loadedSkin;
	private static Bitmap loadedBitmap;

	public static ArrayList<Skin> getDefaultSkins(Context context) {
		ArrayList<Skin> skins = new ArrayList<Skin>();
		try {
			String[] names = context.getAssets().list(FOLDER);
			Arrays.sort(names);
			for (String name : names)
				skins.add(newSkin(0, name, FOLDER + "/" + name));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return skins;
	}

	public static ArrayList<Skin> getCustomSkins(Context context) {
		ArrayList<Skin> skins = new ArrayList<Skin>();
		for (String path : preferences(context).getString("skin_uris", "").split("&&")) {
			if (path.length() > 0)
				skins.add(newSkin(1, path, path));
		}
		return skins;
	}

	/** The skin chosen last, or the first built-in one before any choice. */
	public static Skin getCurrentSkin(Context context) {
		SharedPreferences preferences = preferences(context);
		String path = preferences.getString("skin_path", null);
		if (path == null)
			return getDefaultSkins(context).get(0);
		return newSkin(preferences.getInt("skin_type", 0), path, path);
	}

	public static void setCurrentSkin(Context context, Skin skin) {
		preferences(context).edit().putInt("skin_type", skin.type).putString("skin_path", skin.path).commit();
	}

	/** Shows the skin in use as the background of the activity's window. */
	public static void applySkin(Activity activity) {
		Skin skin = getCurrentSkin(activity);
		if (!skin.equals(loadedSkin)) {
			ImageOptions options = new ImageOptions();
			options.scheme = skin.type != 0 ? "file" : "assets";
			options.path = skin.path;
			options.width = ScreenUtil.getScreenWidth(activity);
			options.height = ScreenUtil.getScreenHeight(activity);
			options.config = Bitmap.Config.RGB_565;
			loadedBitmap = ImageLoader.getInstance().loadBitmap(options);
			loadedSkin = skin;
		}
		if (loadedBitmap != null)
			activity.getWindow().setBackgroundDrawable(new BitmapDrawable(activity.getResources(), loadedBitmap));
	}

	private static Skin newSkin(int type, String name, String path) {
		Skin skin = new Skin();
		skin.type = type;
		skin.name = name;
		skin.path = path;
		return skin;
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("skinconfig", Context.MODE_PRIVATE);
	}
}
