/*
 * Screen for adding songs to a playlist. It lists every song from FavouriteManager, with one
 * boolean per song in selectFlags and a header select-all checkbox. Songs already in the playlist
 * are shown but disabled by SelectSongAdapter. Saving shows a dialog and runs SaveSelectedThread
 * off the UI thread. That thread writes the new songs, and SaveCompleteRunnable then dismisses the
 * dialog and navigates back. The selection survives recreation through the "mSelectFlags" bundle
 * key.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.util.DialogHelper;

import java.util.Arrays;
import java.util.List;

public final class AddToListFragment extends BaseFragment implements android.view.View.OnClickListener,
        android.widget.CompoundButton.OnCheckedChangeListener {

    private SelectSongAdapter adapter;
    private CheckBox selectAllBox;
    Playlist playlist;
    /**
     * All songs. Each index here matches the same index in selectFlags and in the adapter rows.
     */
    List songs;
    /**
     * Songs already in the target playlist. These rows are disabled, and they are removed again
     * before saving.
     */
    List existingSongs;
    boolean selectFlags[];
    LayoutInflater inflater;

    public AddToListFragment() {
    }

    /**
     * Scans for the first false flag. For example, {true, false, true} stops at index 1 and gives
     * false, while an empty array gives true.
     */
    final void updateSelectAll() {
        boolean allChecked = true;
        for (int j = 0; j < selectFlags.length; j++) {
            if (!selectFlags[j]) {
                allChecked = false;
                break;
            }
        }
        // Detaching this listener keeps setChecked from calling onCheckedChanged, which would
        // overwrite every flag.
        selectAllBox.setOnCheckedChangeListener(null);
        selectAllBox.setChecked(allChecked);
        selectAllBox.setOnCheckedChangeListener(this);
    }

    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Sets every flag, including those of disabled existing songs. SaveSelectedThread later
        // drops those songs, so they are never added twice.
        Arrays.fill(selectFlags, isChecked);
        adapter.notifyDataSetChanged();
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.main_info_back:
                ((MainActivity) activity).goBack();
                break;
            case R.id.main_info_save:
                // The dialog is shown before the worker starts, and SaveCompleteRunnable dismisses
                // it.
                DialogHelper.show(activity);
                (new SaveSelectedThread(this)).start();
                break;
        }
    }

    public final View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        Bundle args = getArguments();
        if (args != null)
            playlist = (Playlist) args.getSerializable("set");
        inflater = layoutinflater;
        View view = inflater.inflate(R.layout.main_fragment_music_add_tolist, null);
        ListView listview = (ListView) view.findViewById(R.id.music_list);
        songs = FavouriteManager.getInstance().getAllSongs();
        existingSongs = FavouriteManager.getInstance().getSongs(playlist);
        selectFlags = new boolean[songs.size()];
        adapter = new SelectSongAdapter(this);
        listview.setAdapter(adapter);
        ((TextView) view.findViewById(R.id.main_info_title)).setText((new StringBuilder(String.valueOf(getString(R.string.add_to)))).append(" ").append(playlist.getName()).toString());
        view.findViewById(R.id.main_info_back).setOnClickListener(this);
        view.findViewById(R.id.main_info_save).setOnClickListener(this);
        ((CheckBox) view.findViewById(R.id.main_info_checkbox)).setOnCheckedChangeListener(this);
        selectAllBox = (CheckBox) view.findViewById(R.id.main_info_checkbox);
        selectAllBox.setOnCheckedChangeListener(this);
        // When saved flags exist and their length still equals the song count, the selection is
        // restored and the select-all box is synced. Otherwise a fresh all-false array is used, so
        // a changed song list never lines up with stale flags.
        if (bundle != null) {
            selectFlags = bundle.getBooleanArray("mSelectFlags");
            if (selectFlags != null && selectFlags.length == songs.size()) {
                updateSelectAll();
                adapter.notifyDataSetChanged();
                return view;
            }
        }
        selectFlags = new boolean[songs.size()];
        return view;
    }

    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBooleanArray("mSelectFlags", selectFlags);
    }

    public final void onDestroyView() {
        // Dismisses any save dialog still showing when the view goes away.
        DialogHelper.dismiss();
        super.onDestroyView();
    }
}
