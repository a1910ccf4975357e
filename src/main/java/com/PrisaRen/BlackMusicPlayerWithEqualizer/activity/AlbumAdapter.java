/*
 * Grid adapter that shows each cover image URL in a list as a 200 by 200 image loaded from the
 * network. A default album placeholder shows until each image arrives. Items are the URL strings
 * themselves, and item ids are their positions.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.lb.library.LogUtil;
import com.lb.library.image.ImageLoader;
import com.lb.library.image.ImageOptions;

import java.util.List;

final class AlbumAdapter extends BaseAdapter {


	final ActivityAlbumGetter getter;
    private List albums;
    private LayoutInflater inflater;

    public AlbumAdapter(ActivityAlbumGetter albumGetter, List list, LayoutInflater layoutInflater) {
        super();
        getter = albumGetter;
        albums = list;
        inflater = layoutInflater;
    }

    /**
     * Casts the stored element to String, so a list holding anything else throws
     * ClassCastException here.
     */
    public final String getUrl(int position) {
        return (String)albums.get(position);
    }

    @Override
    public final int getCount() {
        return albums.size();
    }

    @Override
    public final Object getItem(int position) {
        return getUrl(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View row = null;
        // Reuses the recycled row when one is given; otherwise it inflates a new one with no
        // parent.
        if (view != null) {
            row = view;
        } else {
            row = inflater.inflate(R.layout.item_album_getter, null);
        }
        // The item layout's root must itself be an ImageView, since the whole row is cast
        // directly.
        ImageView coverView = (ImageView)row;
        ImageOptions options = new ImageOptions();
        options.scheme = "net";
        options.placeholderRes = R.drawable.default_album_identify;
        options.path = getUrl(position);
        // Every cover is requested at the same fixed 200 by 200 size, whatever the grid cell
        // measures.
        options.width = 200;
        options.height = 200;
        LogUtil.log("FileSkin", options.getKey());
        ImageLoader.getInstance().display(coverView, options);
        return row;
    }

}
