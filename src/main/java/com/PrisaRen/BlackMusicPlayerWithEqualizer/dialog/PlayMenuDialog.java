/*
 * Shows the song from the "music" argument with two buttons, and either button acts and then
 * closes the dialog. Adding passes the queue's source list along, so AddToPlaylistDialog leaves
 * that list out of its choices.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseDialogFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * The menu of one queued song: take it out of the queue, or add it to a playlist.
 */
public final class PlayMenuDialog extends BaseDialogFragment implements View.OnClickListener
{
	public static PlayMenuDialog newInstance(Song song)
	{
		Bundle args = new Bundle();
		args.putSerializable("music", song);
		PlayMenuDialog dialog = new PlayMenuDialog();
		dialog.setArguments(args);
		return dialog;
	}

	private Song song;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		song = (Song) getArguments().getSerializable("music");
		View view = inflater.inflate(R.layout.dialog_play_menu, container, false);
		((TextView) view.findViewById(R.id.play_menu_title)).setText(song.getTitle());
		view.findViewById(R.id.play_menu_remove).setOnClickListener(this);
		view.findViewById(R.id.play_menu_add).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view)
	{
		// Only the two buttons have this listener, so any click that is not remove is add.
		if (view.getId() == R.id.play_menu_remove)
			MusicPlayService.removeMusic(activity, song);
		else
			AddToPlaylistDialog.newInstance(song, MyApplication.instance.player.getQueue().getSource())
					.show(getFragmentManager(), null);
		// The dialog closes after the add dialog has been shown through the same fragment manager.
		dismiss();
	}
}
