/*
 * The storage scan runs on a plain thread started from onCreateView and posts its results back to
 * the list's thread, so the dialog opens at once and fills in when the walk ends. A row tap hands
 * the chosen file to LrcLoader and tells the service the lyrics changed. The browse button opens
 * LrcBrowseActivity for the same song.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.LrcBrowseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists the .lrc files on the storage whose names hold the song's title; the one tapped becomes
 * the song's lyrics. "Browse" picks one from the folders instead.
 */
public final class LrcSearchDialog extends BaseDialogFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	public static LrcSearchDialog newInstance(Song song)
	{
		Bundle args = new Bundle();
		args.putSerializable("music", song);
		LrcSearchDialog dialog = new LrcSearchDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private Song song;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		song = (Song) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_lrc_search, container, false);
		((TextView) view.findViewById(R.id.lrc_search_title)).setText(getString(R.string.lrc_search_title, song.getTitle()));
		final ListView list = (ListView) view.findViewById(R.id.lrc_search_list);
		final View empty = view.findViewById(R.id.lrc_search_empty);
		adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		view.findViewById(R.id.lrc_search_browse).setOnClickListener(this);
		// Lowercased once here; search lowercases each file name the same way, so the match
		// ignores case.
		final String title = String.valueOf(song.getTitle()).toLowerCase();
		new Thread()
		{
			@Override
			public void run()
			{
				final ArrayList<String> found = new ArrayList<String>();
				search(Environment.getExternalStorageDirectory(), title, found, 0);
				list.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Posting puts the adapter change on the thread that owns the list. The
						// empty view is set only now, so its text does not show while the scan is
						// still running.
						adapter.addAll(found);
						list.setEmptyView(empty);
					}
				});
			}
		}.start();
		return view;
	}

	/**
	 * Walks depth first: the root is depth 0 and a folder is entered only below depth 8, so files
	 * at most eight folders under the storage root are seen; hidden folders are not entered.
	 */
	private static void search(File dir, String title, ArrayList<String> found, int depth)
	{
		File[] files = dir.listFiles();
		// listFiles gives null for a folder that cannot be read, and that folder is skipped.
		if (files == null)
			return;
		for (File file : files)
		{
			String name = file.getName().toLowerCase();
			if (file.isDirectory() && depth < 8 && !file.isHidden())
				search(file, title, found, depth + 1);
			else if (name.endsWith(".lrc") && name.contains(title))
				found.add(file.getPath());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		LrcLoader.choose(activity, song, new File(adapter.getItem(position)));
		MusicPlayService.sendAction(activity, "opraton_action_change_lrc");
		dismiss();
	}

	@Override
	public void onClick(View view)
	{
		startActivity(new Intent(activity, LrcBrowseActivity.class).putExtra("music", song));
		dismiss();
	}
}
