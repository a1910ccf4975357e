/*
 * List adapter over the lyrics browser activity's files list, which it reads again on every call.
 * Each row shows a folder icon for directories or a lyrics-file icon otherwise, next to the file
 * name.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;

import java.io.File;

final class LrcBrowseAdapter extends BaseAdapter{

	final LrcBrowseActivity activity;

	LrcBrowseAdapter(LrcBrowseActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Casts the list element to File. An index outside the list throws from the list's get.
	 */
	public final File getFile(int i) {
        return (File) activity.files.get(i);
    }

    @Override
    public final int getCount() {
        return activity.files.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFile(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
    	LrcItemHolder holder;
		// New rows store their icon and title views in an LrcItemHolder kept as the view's tag, so
		// recycled rows skip findViewById. Recycled views must carry that tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.lrc_browser_list_item, null);
			holder = new LrcItemHolder(this);
			holder.icon = (ImageView) convertView.findViewById(R.id.lrc_browser_item_image);
			holder.name = (TextView) convertView.findViewById(R.id.lrc_browser_item_title);
			convertView.setTag(holder);
		} else {
			holder = (LrcItemHolder) convertView.getTag();
		}

        File file = getFile(position);
        // The icon is reset on every bind, because a recycled row may still show the other icon.
        holder.icon.setImageResource(file.isDirectory() ?  R.drawable.main_folder_simple : R.drawable.file_lrc);
        holder.name.setText(file.getName());
        return convertView;
    }
    
}
