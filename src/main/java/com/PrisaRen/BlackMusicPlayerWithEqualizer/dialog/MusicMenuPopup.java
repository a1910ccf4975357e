package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ActivityAlbumGetter;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.Album;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.DeleteConfirmDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * The now-playing screen's "more" menu for a song: add it to a playlist, search a cover for its
 * album, or delete its file. The host passes its activity results on to onActivityResult.
 */
public final class MusicMenuPopup implements PopupMenu.OnMenuItemClickListener
{
	public static final int REQUEST_COVER = 0x3c0;
	// The song whose cover is being searched, until the search screen returns.
	private static Song coverSong;

	private final BaseActivity activity;
	private final Song song;

	public MusicMenuPopup(BaseActivity activity, Song song)
	{
		this.activity = activity;
		this.song = song;
	}

	public void show(View anchor)
	{
		PopupMenu popup = new PopupMenu(activity, anchor);
		Menu menu = popup.getMenu();
		menu.add(0, R.string.now_add_to_playlist, 0, R.string.now_add_to_playlist);
		menu.add(0, R.string.now_set_cover, 0, R.string.now_set_cover);
		menu.add(0, R.string.now_delete_file, 0, R.string.now_delete_file);
		popup.setOnMenuItemClickListener(this);
		popup.show();
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.string.now_add_to_playlist:
			AddToPlaylistDialog.newInstance(song, null).show(activity.getSupportFragmentManager(), null);
			break;
		case R.string.now_set_cover:
			coverSong = song;
			activity.startActivityForResult(new Intent(activity, ActivityAlbumGetter.class)
					.putExtra("album", song.getAlbum()).putExtra("artist", song.getArtist()), REQUEST_COVER);
			break;
		default:
			DeleteConfirmDialog.newSongInstance(song).show(activity.getSupportFragmentManager(), null);
			break;
		}
		return true;
	}

	/**
	 * A picture chosen on the search screen becomes the cover of the song's album.
	 */
	public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data)
	{
		if (requestCode != REQUEST_COVER || resultCode != Activity.RESULT_OK || coverSong == null)
			return;
		String path = data.getStringExtra("path");
		FavouriteManager.getInstance().setAlbumPicture(coverSong.getAlbumId(), path);
		MusicPlayService.updateAlbum(context, new Album(0, coverSong.getId()), path);
		coverSong = null;
	}
}
