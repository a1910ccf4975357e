/*
 * Lets the user pick a lyrics file by walking the file system. Each call to open replaces the
 * shared files list with the filtered entries of one folder, sorts them, and tells the adapter to
 * redraw. Tapping a folder goes into it, and the up button goes to its parent. Tapping a file
 * hands it to LrcLoader for the song, asks the service to reload lyrics, and closes.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Browses the folders, starting at the song's own, for a .lrc file; the one tapped becomes the
 * lyrics of the song in the "music" extra.
 */
public class LrcBrowseActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Entries of the open folder, refilled by each open call; the raw type is why open suppresses
	 * unchecked warnings.
	 */
	List files = new ArrayList();
	private File folder;
	private Song song;
	private TextView pathView;
	private LrcBrowseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lrc_browse);
		song = (Song) getIntent().getSerializableExtra("music");
		pathView = (TextView) findViewById(R.id.lrc_browse_path);
		adapter = new LrcBrowseAdapter(this);
		ListView list = (ListView) findViewById(R.id.lrc_browse_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.lrc_browse_up).setOnClickListener(this);
		// The start is the song's folder; with no song, no path or no such directory it falls back
		// to external storage.
		File start = song == null || song.getPath() == null ? null : new File(song.getPath()).getParentFile();
		open(start != null && start.isDirectory() ? start : Environment.getExternalStorageDirectory());
	}

	@SuppressWarnings("unchecked")
	private void open(File folder)
	{
		this.folder = folder;
		pathView.setText(folder.getPath());
		files.clear();
		// listFiles returns null on an I/O error or an unreadable folder; the list then stays
		// empty.
		File[] found = folder.listFiles(new LrcFileFilter(this));
		if (found != null)
			files.addAll(Arrays.asList(found));
		Collections.sort(files, new FileNameComparator(this));
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		File file = adapter.getFile(position);
		// Folders are entered rather than chosen.
		if (file.isDirectory())
		{
			open(file);
			return;
		}
		// The choice is stored first, so the service can load the new lyrics when it gets the
		// action.
		LrcLoader.choose(this, song, file);
		MusicPlayService.sendAction(this, "opraton_action_change_lrc");
		finish();
	}

	@Override
	public void onClick(View view)
	{
		// At the file system root there is no parent and the button does nothing.
		if (folder.getParentFile() != null)
			open(folder.getParentFile());
	}
}
