/*
 * Backs a skin picker grid with the default skins followed by the custom ones, and tracks which
 * skin is current. Custom skin paths are persisted in the "skinconfig" preferences under
 * "skin_uris" as one string. addSkin and removeSkin update the in-memory list and then rewrite
 * that string. Cells are sized from the screen width and column count. Thumbnails load through
 * ImageLoader, from assets for type 0 skins and from files otherwise, and the current skin shows a
 * check mark.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.SkinActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin.Skin;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.skin.SkinManager;
import com.lb.library.ScreenUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

import java.util.ArrayList;

public final class SkinAdapter extends BaseAdapter {

	private SkinActivity activity;
	private LayoutInflater inflater;
	/**
	 * Default skins come first, then custom ones. Adapter positions index straight into this list.
	 */
	private ArrayList skins;
	private Skin currentSkin;
	private SkinManager skinManager;
	private int itemWidth;
	private int itemHeight;

	public SkinAdapter(SkinActivity activity, int numColumns,
			SkinManager skinManager,
			Skin skin) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		currentSkin = skin;
		ArrayList list = new ArrayList();
		ArrayList defaultSkins = SkinManager
				.getDefaultSkins(activity);
		ArrayList customSkins = SkinManager
				.getCustomSkins(activity);
		if (defaultSkins != null && !defaultSkins.isEmpty())
			list.addAll(defaultSkins);
		if (customSkins != null && !customSkins.isEmpty())
			list.addAll(customSkins);
		skins = list;
		this.skinManager = skinManager;
		// For example, a screen 1080 wide with 3 columns gives cells 360 wide and 8*360/5 = 576
		// tall. Multiplying before dividing keeps integer precision.
		itemWidth = ScreenUtil.getScreenWidth(activity) / numColumns;
		itemHeight = 8 * itemWidth / 5;
	}

	public final Skin addSkin(String path) {
		// Type 1 marks a file-based custom skin. Its name and path are both the given path.
		Skin skin = new Skin();
		skin.type = 1;
		skin.name = path;
		skin.path = path;
		// contains relies on Skin.equals. A matching skin is not added twice, but it still becomes
		// current and its path is still appended to the stored string.
		if (!skins.contains(skin))
			skins.add(skin);
		currentSkin = skin;
		// Custom skin paths are stored joined by "&&"
		SharedPreferences preferences = activity.getSharedPreferences("skinconfig", Context.MODE_PRIVATE);
		String saved = preferences.getString("skin_uris", "");
		// Example: saved "" gives "p", saved "a" gives "a&&p", and saved "a&&" gives "a&&p".
		String value = !"".equals(saved) && !saved.endsWith("&&")
				? String.valueOf(saved) + "&&" + path
				: String.valueOf(saved) + path;
		preferences.edit().putString("skin_uris", value).commit();
		return skin;
	}

	public final void removeSkin(int position) {
		// If the removed skin was current, the activity selects the skin now at position 0.
		// Otherwise the grid just redraws.
		Skin removed = (Skin) skins.remove(position);
		if (currentSkin.equals(removed))
			activity.selectSkin(getSkinAt(0));
		else
			notifyDataSetChanged();
		SharedPreferences preferences = activity.getSharedPreferences("skinconfig", Context.MODE_PRIVATE);
		StringBuilder builder = new StringBuilder();
		// Rebuilds the string from scratch. For custom paths a and b the builder holds
		// "&&a&&&&b&&"... more precisely "&&a&&b&&", and the trailing two characters are then cut
		// to give "&&a&&b". With no custom skins the builder holds just "&&", which is stored as
		// is.
		builder.append("&&");
		for (Skin skin : (ArrayList<Skin>) skins) {
			if (skin.type == 1) {
				builder.append(skin.path);
				builder.append("&&");
			}
		}
		String joined = builder.toString();
		String value = joined.length() > 2 ? joined.substring(0, joined.length() - 2) : joined;
		preferences.edit().putString("skin_uris", value).commit();
	}

	public final void setCurrentSkin(Skin skin) {
		currentSkin = skin;
	}

	public final Skin getSkinAt(int position) {
		return (Skin) skins.get(position);
	}

	public final boolean isCurrentSkin(Skin skin) {
		// Compared with Skin.equals, so a different instance with equal fields also counts as
		// current.
		return skin.equals(currentSkin);
	}

	@Override
	public final int getCount() {
		return skins.size();
	}

	@Override
	public final Object getItem(int position) {
		return getSkinAt(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		SkinViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.skin_grid_item, null);
			holder = new SkinViewHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.iv_skin);
			holder.checkedView = (ImageView) convertView
					.findViewById(R.id.iv_skin_checked);
			convertView.setTag(holder);
		} else {
			holder = (SkinViewHolder) convertView.getTag();
		}
		Skin skin = (Skin) skins.get(position);
		ImageOptions imageOption = new ImageOptions();
		imageOption.path = skin.path;
		imageOption.width = itemWidth;
		imageOption.height = itemHeight;
		// RGB_565 drops alpha and uses two bytes per pixel, halving thumbnail memory compared with
		// ARGB_8888.
		imageOption.config = Bitmap.Config.RGB_565;
		// Default skins (type 0) load from assets; every other type loads from the file system.
		imageOption.scheme = skin.type != 0 ? "file"
				: "assets";
		imageOption.placeholderRes = R.drawable.default_pic_v;
		ImageLoader.getInstance().display(holder.imageView, imageOption);
		if (skin.equals(currentSkin))
			holder.checkedView.setVisibility(1);
		else
			holder.checkedView.setVisibility(-1);
		return convertView;
	}

}
