/*
 * Adapter for the add-to-playlist list. Each row shows a song's cover, title and artist, plus a
 * checkbox bound to the fragment's selectFlags at the same index. Rows for songs already in the
 * playlist show their flag but are disabled and get no listener. Other rows get a
 * SongCheckListener, which writes the flag back and resyncs the select-all box.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.AlbumArtLoader;

final class SelectSongAdapter extends BaseAdapter {
    public int selectedPosition;
    final AddToListFragment fragment;

    SelectSongAdapter(AddToListFragment addtolistfragment) {
        // Starts at -1, meaning no row.
        selectedPosition = -1;
        fragment = addtolistfragment;
    }

    private Song getSong(int i)
    {
        return (Song)fragment.songs.get(i);
    }

    public final int getCount()
    {
        // A null song list shows as an empty list instead of throwing.
        return fragment.songs != null ? fragment.songs.size() : 0;
    }

    public final Object getItem(int i)
    {
        return getSong(i);
    }

    public final long getItemId(int i)
    {
        return i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        SelectSongHolder selectsongholder;
        // Recycled rows reuse the holder stored as their tag.
        if(view != null)
            selectsongholder = (SelectSongHolder)view.getTag();
        else {
            view = fragment.inflater.inflate(R.layout.main_fragment_music_add_tolist_item, null);
            selectsongholder = new SelectSongHolder(this);
            selectsongholder.cover = (ImageView)view.findViewById(R.id.music_item_image);
            selectsongholder.checkBox = (CheckBox)view.findViewById(R.id.music_item_checkbox);
            selectsongholder.title = (TextView)view.findViewById(R.id.music_item_title);
            selectsongholder.extra = (TextView)view.findViewById(R.id.music_item_extra);
            view.setTag(selectsongholder);
        }
        Song song = getSong(i);
        AlbumArtLoader.showCover(selectsongholder.cover, song);
        selectsongholder.title.setText(song.getTitle());
        selectsongholder.extra.setText(song.getArtist());
        // Clears the previous row's listener before setChecked, so rebinding does not write a
        // stale position's flag.
        selectsongholder.checkBox.setOnCheckedChangeListener(null);
        selectsongholder.checkBox.setChecked(fragment.selectFlags[i]);
        // Existing songs keep whatever flag select-all gave them, but they cannot be toggled
        // individually.
        if(!fragment.existingSongs.contains(song)) {
            selectsongholder.checkBox.setEnabled(true);
            selectsongholder.checkBox.setOnCheckedChangeListener(new SongCheckListener(this, i));
        } else {
            selectsongholder.checkBox.setEnabled(false);
        }
        return view;
    }
}
