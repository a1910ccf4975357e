/*
 * Adapter for the search fragment's song list. Each row shows the cover, title and artist of
 * fragment.songs at that position, and its menu view opens an add-to-playlist dialog through
 * SongMenuListener.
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

final class SongAdapter extends BaseAdapter {
    final SearchFragment fragment;
    SongAdapter(SearchFragment searchfragment) {
        fragment = searchfragment;
    }

    public final int getCount()
    {
        // A null song list counts as zero rows.
        return fragment.songs == null ? 0 : fragment.songs.size();
    }

    public final Song getSong(int i)
    {
        return (Song)fragment.songs.get(i);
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
        SongItemHolder songitemholder;
        // Inflation and lookups happen only for new rows; recycled rows carry their holder tag.
        if(view != null)
            songitemholder = (SongItemHolder)view.getTag();
        else {
            view = fragment.inflater.inflate(R.layout.main_fragment_localmusic_list_item, null);
            songitemholder = new SongItemHolder(this);
            songitemholder.cover = (ImageView)view.findViewById(R.id.music_item_image);
            songitemholder.menu = view.findViewById(R.id.music_item_menu);
            songitemholder.title = (TextView)view.findViewById(R.id.music_item_title);
            songitemholder.extra = (TextView)view.findViewById(R.id.music_item_extra);
            view.setTag(songitemholder);
        }
        Song song = getSong(i);
        AlbumArtLoader.showCover(songitemholder.cover, song);
        songitemholder.title.setText(song.getTitle());
        songitemholder.extra.setText(song.getArtist());
        // A new listener is bound on every bind, so a recycled row's menu acts on its current
        // song, not the one it showed before.
        songitemholder.menu.setOnClickListener(new SongMenuListener(this, song));
        return view;
    }
}
