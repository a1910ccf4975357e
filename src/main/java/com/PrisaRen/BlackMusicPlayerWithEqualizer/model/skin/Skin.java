package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin;

/**
 * One background picture for the app's screens. type 0 is built in (path in the assets), type 1
 * is a picture file the user added (path on the device). Two skins are equal when both match.
 */
public final class Skin {

	public int type;
	public String name;
	public String path;

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Skin))
			return false;
		Skin skin = (Skin) o;
		return type == skin.type && (path == null ? skin.path == null : path.equals(skin.path));
	}

	@Override
	public int hashCode() {
		return 31 * type + (path == null ? 0 : path.hashCode());
	}
}
