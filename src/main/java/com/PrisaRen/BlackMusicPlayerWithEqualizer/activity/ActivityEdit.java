/*
 * Multi-select editor over the songs of one playlist, taken from the "set" extra. The boolean
 * array selectFlags runs parallel to musicList and records which rows are checked. updateSelection
 * derives the select-all checkbox state and the tip text from that array. Toolbar buttons act on
 * the checked songs: add them to a playlist, remove or delete them, favourite them on a background
 * thread, or share them through a chooser. Checked rows survive activity recreation through the
 * saved-instance bundle.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.AddToPlaylistDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.DeleteConfirmDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.util.DialogHelper;
import com.lb.library.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityEdit extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	/**
	 * The playlist being edited. Its id decides how delete behaves, the delete label, and whether
	 * the favourite button works.
	 */
	private Playlist musicSet;
	private CheckBox selectAllBox;
	private TextView tipView;
	/**
	 * Songs shown in the list. Index i here corresponds to selectFlags[i].
	 */
	List musicList;
	private MusicSelectAdapter adapter;

	/**
	 * Reloads the songs and clears every selection, because the old flags no longer line up with
	 * the new list.
	 */
	@Override
	public final void onMusicListChanged() {
		musicList = FavouriteManager.getInstance().getSongs(musicSet);
		selectFlags = new boolean[musicList.size()];
		adapter.notifyDataSetChanged();
		updateSelection();
	}

	/**
	 * One flag per song in musicList. It must be reallocated whenever musicList is replaced, or
	 * getSelectedMusics could index past the list or pick the wrong songs.
	 */
	boolean selectFlags[];

	/**
	 * Collects the songs whose flag is set, in list order. The result is empty when nothing is
	 * checked.
	 */
	private ArrayList getSelectedMusics() {
		ArrayList musics = new ArrayList();
		for (int i = 0; i < selectFlags.length; i++) {
			if (selectFlags[i]) {
				musics.add(musicList.get(i));
			}
		}

		return musics;
	}

	/**
	 * Counts the set flags. Select-all is checked only when at least one song is selected and
	 * every adapter row is selected: 3 of 3 checks it, while 0 of 0 leaves it unchecked.
	 */
	final void updateSelection() {
		boolean selectAll = false;
		int selectedCount = 0;

		if (selectFlags != null) {
			for (int i = 0; i < selectFlags.length; i++) {
				if (selectFlags[i])
					++selectedCount;
			}
		}

		selectAll = selectedCount > 0 && selectedCount == adapter.getCount();
		// The listener is detached during this programmatic change so onCheckedChanged does not
		// fire and overwrite every flag.
		selectAllBox.setOnCheckedChangeListener(null);
		selectAllBox.setChecked(selectAll);
		selectAllBox.setOnCheckedChangeListener(this);
		tipView.setText(getString(R.string.select_musics, selectedCount));

	}

	public final void clearSelection() {
		Arrays.fill(selectFlags, false);
		updateSelection();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Arrays.fill(selectFlags, isChecked);
		adapter.notifyDataSetChanged();
		updateSelection();
	}

	@Override
	public void onClick(View view) {
		// Every action except back first gathers the selection, and shows a toast and returns
		// early when it is empty.
		switch (view.getId()) {
		case R.id.main_info_back:
			onBackPressed();
			break;
		case R.id.main_info_add:
			ArrayList musics = getSelectedMusics();
			if (musics.isEmpty()) {
				ToastUtil.show(
						ActivityEdit.this,
						R.string.select_musics_empty);
				return;
			}
			AddToPlaylistDialog.newInstance(musics).show(getSupportFragmentManager(),
					null);
			break;
		case R.id.main_info_delete:
			ArrayList selectedMusics = getSelectedMusics();
			if (selectedMusics.isEmpty()) {
				ToastUtil.show(
						ActivityEdit.this,
						R.string.select_musics_empty);
				return;
			}
			// Id -2 removes the songs from the recent list. Positive ids remove them from that
			// playlist. Any other id goes through DeleteConfirmDialog instead of acting directly.
			if (musicSet.getId() == -2) {
				FavouriteManager.getInstance().removeFromRecent(selectedMusics);
				// Tells the play service that the list changed, so views listening to it reload.
				MusicPlayService.notifyListChanged(ActivityEdit.this);
			} else if (musicSet.getId() > 0) {
				FavouriteManager.getInstance().removeMusicsFromPlaylist(selectedMusics,
						musicSet.getId());
				MusicPlayService.notifyListChanged(ActivityEdit.this);
			} else {
				DeleteConfirmDialog.newMusicsInstance(selectedMusics).show(
						getSupportFragmentManager(), null);
			}
			break;
		case R.id.main_info_favourite:
			ArrayList favouriteSongs = getSelectedMusics();
			if (favouriteSongs.isEmpty()) {
				ToastUtil.show(
						ActivityEdit.this,
						R.string.select_musics_empty);
				return;
			}
			// The progress dialog stays up while AddToFavoriteThread runs. onDestroy dismisses it
			// if the activity goes away first.
			DialogHelper.show(this);
			new AddToFavoriteThread(this, favouriteSongs).start();
			break;
		case R.id.main_info_share:
			ArrayList shareSongs = getSelectedMusics();
			if (shareSongs.isEmpty()) {
				ToastUtil.show(
						ActivityEdit.this,
						R.string.select_musics_empty);
				return;
			}
			boolean multipleShare = false;
			ArrayList shareFileList = new ArrayList();
			for (int i = 0; i < shareSongs.size(); i++) {
				Song music = (Song) shareSongs.get(i);
				// Each song is shared as a file Uri built from its path.
				shareFileList.add(Uri.fromFile(new File(music.getPath())));
			}
			multipleShare = shareFileList.size() > 1;
			Intent intent;
			if (multipleShare)
				intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
			else
				intent = new Intent(Intent.ACTION_SEND);
			if (multipleShare)
				intent.setType("*/*");
			else
				intent.setType("audio/*");
			if (multipleShare)
				intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
						shareFileList);
			else
				intent.putExtra(Intent.EXTRA_STREAM,
						(Parcelable) shareFileList.get(0));
			startActivity(Intent.createChooser(intent,
					getString(R.string.slidingmenu_share)));
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_fragment_music_edit);
		// A missing "set" extra falls back to Playlist(-1). That id takes the confirm-dialog
		// delete path and the delete label.
		musicSet = (Playlist) getIntent()
				.getSerializableExtra("set");
		if (musicSet == null) {
			musicSet = new Playlist(-1);
		}
		ListView musicListView = (ListView) findViewById(R.id.music_list);
		musicList = FavouriteManager.getInstance().getSongs(musicSet);
		adapter = new MusicSelectAdapter(this);
		musicListView.setAdapter(adapter);
		tipView = (TextView) findViewById(R.id.main_info_tip);
		findViewById(R.id.main_info_add).setOnClickListener(this);
		findViewById(R.id.main_info_share).setOnClickListener(this);
		selectAllBox = (CheckBox) findViewById(R.id.main_info_checkbox);
		selectAllBox.setOnCheckedChangeListener(this);
		findViewById(R.id.main_info_back).setOnClickListener(this);
		TextView deleteView = (TextView) findViewById(R.id.main_info_delete);
		deleteView.setOnClickListener(this);
		// Ids that remove rather than delete get the "remove from list" label.
		if (musicSet.getId() == -2
				|| musicSet.getId() > 0) {
			deleteView.setText(R.string.remove_from_list);
		} else {
			deleteView.setText(R.string.equize_edit_delete);
		}
		View favouriteButton = findViewById(R.id.main_info_favourite);
		// For the playlist with id 1, the favourite button is disabled and never gets a click
		// listener.
		if (musicSet.getId() == 1) {
			favouriteButton.setEnabled(false);
		} else {
			favouriteButton.setOnClickListener(this);
		}
		if (savedInstanceState != null) {
			selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
			// Restored flags are kept only while their length still matches the song list.
			if (selectFlags != null && selectFlags.length == musicList.size()) {
				adapter.notifyDataSetChanged();
			} else {
				selectFlags = new boolean[musicList.size()];
			}
		} else {
			selectFlags = new boolean[musicList.size()];
		}
		// Runs last because it needs the adapter, checkbox, tip view and an allocated flag array.
		updateSelection();
	}

	@Override
	protected void onDestroy() {
		DialogHelper.dismiss();
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved only once allocated, so restore may find no array and fall back to a fresh one.
		if (selectFlags != null) {
			outState.putBooleanArray("mSelectFlags", selectFlags);
		}
	}
}
