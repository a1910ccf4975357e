/*
 * Worker thread that deletes a playlist set's files for DeleteConfirmDialog and posts the deleted
 * songs to that dialog's handler.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.FileUtil;

import java.util.ArrayList;

final class DeleteSetThread extends Thread
{
	private final Playlist album;

	DeleteSetThread(final DeleteConfirmDialog fragment, final Playlist album)
	{
		this.fragment = fragment;
		this.album = album;
	}

	// Deletes the files of the set and reports the successfully deleted songs
	@SuppressWarnings("unchecked")
	@Override
	public final void run()
	{
		// The song lookup and the file deletion both run on this worker. A failed delete just
		// leaves that song out, so 4 songs with 1 failure post a list of 3.
		final ArrayList<Song> musics = FavouriteManager.getInstance().getSongs(this.album);
		ArrayList<Song> results = new ArrayList<Song>();
		for (final Song music : musics)
		{
			if (FileUtil.deleteFile(this.fragment.activity, music.getPath()))
			{
				results.add(music);
			}
		}
		this.fragment.handler.obtainMessage(0, results).sendToTarget();
	}

	final DeleteConfirmDialog fragment;
}
