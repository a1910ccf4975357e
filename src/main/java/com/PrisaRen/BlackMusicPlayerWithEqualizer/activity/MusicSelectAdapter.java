/*
 * Adapter for the edit screen's song list, with one checkbox per row. It reads songs from the
 * activity's musicList and checked state from its selectFlags array, which must be at least as
 * long as the list. Checking a box writes back through ItemCheckedListener.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;

final class MusicSelectAdapter extends BaseAdapter {

	final ActivityEdit activity;
	public int selected = -1;// 选中位置

	MusicSelectAdapter(ActivityEdit editActivity) {
		super();
		activity = editActivity;
	}


	private Song getMusic(int position) {
        return (Song) activity.musicList.get(position);
    }

	@Override
	public final int getCount() {
    	// A null list counts as empty, so the adapter reports no rows instead of throwing.
    	return activity.musicList != null ? activity.musicList.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return getMusic(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        MusicItemHolder holder;
		// New rows keep their four views in a MusicItemHolder set as the tag. Recycled rows read
		// the views back from that tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.main_fragment_music_add_tolist_item, null);
			holder = new MusicItemHolder(this);
			holder.cover = ((ImageView) convertView.findViewById(R.id.music_item_image));
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.music_item_checkbox);
			holder.title = (TextView) convertView.findViewById(R.id.music_item_title);
			holder.subtitle = (TextView) convertView.findViewById(R.id.music_item_extra);
			convertView.setTag(holder);
		} else {
			holder = (MusicItemHolder) convertView.getTag();
		}

		Song music = getMusic(position);
		AlbumArtLoader.showCover(holder.cover, music);
		holder.title.setText(music.getTitle());
		holder.subtitle.setText(music.getArtist());
		// The old listener is detached before setChecked. Otherwise a recycled row's previous
		// listener would fire and write this row's state into the old row's slot in selectFlags.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(activity.selectFlags[position]);
		// A fresh listener is bound on every bind so that it always carries the current position.
		holder.checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this,position));
		return convertView;
	}
    
}
