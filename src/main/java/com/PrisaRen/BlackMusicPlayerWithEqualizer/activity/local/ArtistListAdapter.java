/*
 * Feeds LocalArtistFragment's entries to its list, and on every call reads the fragment's items,
 * inflater, iconRes, countSuffix and group as they are at that moment. Rows are inflated once and
 * then reused through an ArtistItemViewHolder kept in the view tag. Each bind rewrites every text,
 * the drag handle and the menu, so a reused row carries nothing over from its previous item.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;

import java.io.File;

final class ArtistListAdapter extends BaseAdapter {
	final LocalArtistFragment owner;

	ArtistListAdapter(final LocalArtistFragment owner) {
		this.owner = owner;
	}

	/**
	 * Casts without a check, so items must hold only Playlist objects. The position is an adapter
	 * index, with no header offset.
	 */
	public final Playlist getItemAt(int position) {
		return ((Playlist) this.owner.items.get(position));
	}

	/**
	 * A null list, as before loadList has run, counts as zero rows.
	 */
	public final int getCount() {
		int count = 0;
		if (owner.items != null) {
			count = owner.items.size();
		}
		return count;
	}

	public final Object getItem(int position) {
		return getItemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View paramView,
			ViewGroup paramViewGroup) {
		ArtistItemViewHolder localHolder = null;
		if (paramView == null) {
			paramView = owner.inflater.inflate(
					R.layout.main_fragment_artist_list_item, null);
			localHolder = new ArtistItemViewHolder(this);
			localHolder.cover = ((ImageView) paramView
					.findViewById(R.id.music_item_image));
			localHolder.menu = paramView.findViewById(R.id.music_item_menu);
			localHolder.title = ((TextView) paramView
					.findViewById(R.id.music_item_title));
			localHolder.subtitle = ((TextView) paramView
					.findViewById(R.id.music_item_title_des));
			localHolder.extra = ((TextView) paramView
					.findViewById(R.id.music_item_extra));
			localHolder.dragHandle = ((ImageView) paramView
					.findViewById(R.id.music_item_drag_image));
			paramView.setTag(localHolder);
		} else {
			localHolder = (ArtistItemViewHolder) paramView.getTag();
		}
		Playlist playlist = getItemAt(position);
		AlbumArtLoader.showPlaylistCover(localHolder.cover,
				playlist, owner.iconRes);
		// Group 3 names are paths, so the title shows the last segment and extra shows the whole
		// path; for example, the name /sdcard/Music/Rock gives the title Rock.
		if (owner.group == 3) {
			File file = new File(playlist.getName());
			localHolder.title.setText(file.getName());
			localHolder.extra.setText(playlist.getName());
			localHolder.subtitle.setText("  "
					+ playlist.getSongCount() + " "
					+ owner.countSuffix);
		} else {
			localHolder.subtitle.setText("");
			localHolder.title.setText(playlist.getName());
			localHolder.extra.setText(new StringBuilder(
					String.valueOf(playlist.getSongCount())).append(" ")
					.append(owner.countSuffix).toString());
		}
		if (owner.group == 4) {
			localHolder.dragHandle.setVisibility(View.VISIBLE);
		} else {
			localHolder.dragHandle.setVisibility(View.GONE);
		}
		// Group 0 rows, and the group 4 entry with id 1, get no options menu. Every other row gets
		// a new listener bound to its own playlist on each bind, so a reused row opens the menu
		// for the entry it now shows.
		if ((owner.group == 0)
				|| ((owner.group == 4) && (playlist.getId() == 1))) {
			localHolder.menu.setVisibility(View.GONE);
		} else {
			localHolder.menu.setVisibility(View.VISIBLE);
			localHolder.menu.setOnClickListener(new ItemMenuClickListener(this,
					playlist));
		}
		return paramView;
	}
}
