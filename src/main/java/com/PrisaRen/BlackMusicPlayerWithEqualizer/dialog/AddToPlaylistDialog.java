/*
 * Builds the rows in onCreateView: favourites first, then the stored playlists, minus the source
 * list, plus a final "new playlist" row. A tap either hands the songs to CreatePlaylistDialog in
 * mode 1, or writes the songs the target lacks and then tells the service and the playlist page to
 * reload.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.lb.library.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts songs into favourites, a user playlist or a new one. The list the songs come from ("set")
 * is not offered.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener
{
	/**
	 * Used for several songs at once; with no source list, no playlist is left out.
	 */
	public static AddToPlaylistDialog newInstance(ArrayList musics)
	{
		return build(musics, null);
	}

	/**
	 * For one song; the given list, when not null, is left out of the choices.
	 */
	public static AddToPlaylistDialog newInstance(Song music, Playlist playlist)
	{
		ArrayList musics = new ArrayList();
		musics.add(music);
		return build(musics, playlist);
	}

	private static AddToPlaylistDialog build(ArrayList musics, Playlist playlist)
	{
		Bundle args = new Bundle();
		args.putSerializable("musics", musics);
		args.putSerializable("set", playlist);
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		dialog.setArguments(args);
		return dialog;
	}

	/**
	 * The choices in row order; the row after the last one makes a new playlist.
	 */
	private final List<Playlist> targets = new ArrayList<Playlist>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		targets.clear();
		targets.add(new Playlist(1, getString(R.string.my_favorite), 0));
		targets.addAll(FavouriteManager.getInstance().getPlaylists(false));
		// List.remove matches by equals, so the source row is dropped only when it equals one of
		// the listed playlists.
		targets.remove(getArguments().getSerializable("set"));
		List<String> names = new ArrayList<String>();
		for (Playlist playlist : targets)
			names.add(playlist.getName());
		// names therefore has one more entry than targets: with favourites and two playlists, rows
		// 0 to 2 are the lists and row 3 makes a new one.
		names.add(getString(R.string.new_playlist));
		ListView listView = new ListView(activity);
		listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return listView;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		ArrayList<Song> musics = (ArrayList<Song>) getArguments().getSerializable("musics");
		// Taken before dismiss so that the follow-up dialog is shown through the same manager this
		// one used.
		FragmentManager manager = getFragmentManager();
		dismiss();
		if (position == targets.size())
		{
			CreatePlaylistDialog.newInstance(musics, null, 1).show(manager, null);
			return;
		}
		// Songs the list already holds are left out; if none is left, nothing is written.
		Playlist target = targets.get(position);
		ArrayList<Song> added = new ArrayList<Song>(musics);
		// removeAll goes by Song.equals: adding A and B to a list that already holds B leaves only
		// A, and the toast reports 1.
		added.removeAll(FavouriteManager.getInstance().getSongs(target));
		if (added.isEmpty())
		{
			showToast(R.string.list_contains_music);
			return;
		}
		FavouriteManager.getInstance().addSongs(added, target.getId());
		ToastUtil.show(activity, getString(R.string.added_to_list, added.size(), target.getName()));
		// notifyListChanged reaches the service; reloadLists then redraws the playlist page when
		// it exists.
		MusicPlayService.notifyListChanged(activity);
		CreatePlaylistDialog.reloadLists();
	}
}
