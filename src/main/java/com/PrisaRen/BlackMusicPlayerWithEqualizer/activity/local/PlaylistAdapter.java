/*
 * Lists a LocalMusicFragment's songs, reading the fragment's items, playlist, colours and inflater
 * directly instead of keeping its own copy. Each recycled row view is built once with a
 * PlaylistViewHolder kept in its tag, then rebound on every getView call. selectedIndex marks the
 * row shown as playing.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.PlayStateView;

final class PlaylistAdapter extends BaseAdapter {

	final LocalMusicFragment owner;
	/**
	 * -1 matches no position, so no row shows as playing or highlighted.
	 */
	public int selectedIndex = -1;

	PlaylistAdapter(LocalMusicFragment fragment) {
		owner = fragment;
	}

	public final void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	public final Song getMusicItem(int i) {
		return ((Song) owner.items.get(i));
	}

	/**
	 * Zero rows while the owner has no item list.
	 */
	@Override
	public final int getCount() {
		if (owner.items != null)
			return owner.items.size();
		else
			return 0;
	}

	@Override
	public final Object getItem(int i) {
		return getMusicItem(i);
	}

	/**
	 * The position serves as the id, so ids follow the order of the list rather than the songs.
	 */
	@Override
	public final long getItemId(int i) {
		return i;
	}

	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		View contentView = convertView;

		// Inflates and looks up subviews only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (contentView == null) {
			contentView = owner.inflater.inflate(R.layout.main_fragment_playlist_drag_item, null);

			PlaylistViewHolder holder = new PlaylistViewHolder(this);

			holder.image = (ImageView) contentView.findViewById(R.id.music_item_image);
			holder.menu = contentView.findViewById(R.id.music_item_menu);
			holder.title = (TextView) contentView.findViewById(R.id.music_item_title);
			holder.extra = (TextView) contentView.findViewById(R.id.music_item_extra);
			holder.dragImage = contentView.findViewById(R.id.music_item_drag_image);
			holder.state = (PlayStateView) contentView.findViewById(R.id.music_item_state);
			holder.state.setIdleVisibility(View.INVISIBLE);
			contentView.setTag(holder);
		}
		PlaylistViewHolder holder = (PlaylistViewHolder) contentView.getTag();

		Song music = getMusicItem(position);

		AlbumArtLoader.showCover(holder.image, music);

		holder.title.setText(music.getTitle());
		holder.extra.setText(music.getArtist());

		// Only user playlists can be reordered by dragging
		if (owner.playlist.getId() > 0)
			holder.dragImage.setVisibility(View.VISIBLE);
		else {
			holder.dragImage.setVisibility(View.GONE);
		}

		// Only the selected row shows as playing. Its highlight colour also needs owner.isPlayingList.
		holder.state.setPlaying((selectedIndex == position));
		if ((owner.isPlayingList) && (selectedIndex == position))
			contentView.setBackgroundColor(owner.selectedColor);
		else {
			contentView.setBackgroundColor(owner.normalColor);
		}

		// A new listener on each bind ties the menu to the song now in this row, not to the one it
		// showed before recycling.
		holder.menu.setOnClickListener(new MusicMenuClickListener(this,
				music));

		return contentView;
	}
}
