/*
 * Worker thread that deletes the files of a given song list. It posts the songs actually deleted
 * to the dialog's handler as message 0, for DeleteResultHandler to apply.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.queue;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.FileUtil;

import java.util.ArrayList;

final class DeleteSongsThread extends Thread
{
	private final ArrayList<Song> musics;

	DeleteSongsThread(final DeleteConfirmDialog fragment, final ArrayList<Song> musics)
	{
		this.fragment = fragment;
		this.musics = musics;
	}

	// Deletes the files and reports the successfully deleted songs
	@Override
	public final void run()
	{
		ArrayList<Song> results = new ArrayList<Song>();
		for (final Song music : musics)
		{
			if (FileUtil.deleteFile(this.fragment.activity, music.getPath()))
			{
				results.add(music);
			}
		}
		// The result is applied by DeleteResultHandler on the handler's looper thread, not on this
		// worker.
		this.fragment.handler.obtainMessage(0, results).sendToTarget();
	}

	final DeleteConfirmDialog fragment;
}
