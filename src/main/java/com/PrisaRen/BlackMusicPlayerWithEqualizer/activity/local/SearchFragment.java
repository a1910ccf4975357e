/*
 * Filters the library's songs each time the search text changes and hands the matches to
 * SongAdapter through the songs field. The full list is fetched lazily into allSongs and then
 * filtered in memory. localMusicPlaylist is both the source asked of FavouriteManager and the list
 * a tapped song is played in.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.CustomEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the library's songs by part of the title or the artist as the user types. A tap plays the
 * song in the local-music list; clearing an already empty field leaves the page.
 */
public final class SearchFragment extends BaseFragment implements TextWatcher,
		AdapterView.OnItemClickListener {
	/**
	 * Replaced by a new list on every text change rather than changed in place; it stays null
	 * until the first change.
	 */
	List songs;
	LayoutInflater inflater;
	/**
	 * The list the results come from, handed to the add-to-playlist dialog of a row's menu.
	 */
	Playlist localMusicPlaylist;
	private List allSongs;
	private SongAdapter adapter;
	private TextView emptyView;

	public SearchFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
		inflater = layoutInflater;
		localMusicPlaylist = new Playlist(-1, getString(R.string.local_music), 0);
		View view = inflater.inflate(R.layout.main_fragment_search, null);
		CustomEditText searchText = (CustomEditText) view.findViewById(R.id.search_text);
		searchText.addTextChangedListener(this);
		searchText.setOnClearListener(new BackToMainRunnable(this));
		emptyView = (TextView) view.findViewById(R.id.search_empty);
		ListView listView = (ListView) view.findViewById(R.id.search_list);
		listView.setEmptyView(emptyView);
		adapter = new SongAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void afterTextChanged(Editable text) {
		// Trimmed and lowercased with the default locale, the same locale used on the song text
		// below, so case never blocks a match; a key of only blanks becomes empty and gives no
		// results.
		String key = text.toString().trim().toLowerCase(Locale.getDefault());
		List found = new ArrayList();
		if (key.length() > 0) {
			// The library is read once, on the first search of this page.
			if (allSongs == null)
				allSongs = FavouriteManager.getInstance().getSongs(localMusicPlaylist);
			for (Object item : allSongs) {
				Song song = (Song) item;
				// Title and artist are joined with a newline, so a key matches inside either one
				// but not across both: for "Blue" by "Sky" the text is "blue\nsky", which contains
				// "sky" but not "blue sky".
				if ((song.getTitle() + "\n" + song.getArtist()).toLowerCase(Locale.getDefault()).contains(key))
					found.add(song);
			}
		}
		songs = found;
		// With an empty key the list is empty too, and the blank text keeps the empty view from
		// saying nothing was found.
		emptyView.setText(key.length() > 0 ? getString(R.string.main_search_none) : "");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence text, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped song starts within localMusicPlaylist, the whole local library, not the
		// filtered results.
		MusicPlayService.changeMusic(activity, localMusicPlaylist, adapter.getSong(position));
	}
}
