/*
 * Runs on the UI thread after an album cover search. It hides the progress dialog, then shows
 * either a failure toast or the found covers.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.widget.Toast;

import com.PrisaRen.util.DialogHelper;

import java.util.List;

final class AlbumListRunnable implements Runnable {

    final AlbumLoadThread thread;
	private final List albums;

	AlbumListRunnable(AlbumLoadThread albumLoadThread, List list) {
		super();
		thread = albumLoadThread;
		albums = list;
	}

	@Override
	public final void run() {
    	DialogHelper.dismiss();
        // Only null counts as a network failure; an empty list installs an adapter with an empty
        // grid and no toast.
        if (albums == null)
            Toast.makeText(thread.getter, "联网失败", Toast.LENGTH_SHORT).show();
        else {
        	thread.getter.coverAdapter = new AlbumAdapter(thread.getter, albums, thread.getter.getLayoutInflater());
            thread.getter.gridView.setAdapter(thread.getter.coverAdapter);
        }
        return;
    }
}
