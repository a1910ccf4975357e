/*
 * Runs and shows a media scan. MediaScanService reports to this activity through a static
 * listener. The listener is set in onCreate and cleared in onDestroy. Progress comes as a state
 * code with data. A finished scan hands its song list to MusicPlayService.checkQueue. A scan
 * starts from the start button, or when the settings screen returns RESULT_OK. It is never started
 * while one is running.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.DeleteConfirmDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaScanListener;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaScanService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

import java.util.ArrayList;

/**
 * The scan screen: runs MediaScanService and shows the folder being read and the percent done.
 * Back during a scan asks whether to stop it.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener, MediaScanListener
{
    private TextView folderView;
    private TextView percentView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_music);
        folderView = (TextView)findViewById(R.id.scan_folder);
        percentView = (TextView)findViewById(R.id.scan_percent);
        findViewById(R.id.scan_start).setOnClickListener(this);
        findViewById(R.id.scan_setting).setOnClickListener(this);
        // Static listener; cleared in onDestroy so the service stops calling a destroyed screen.
        MediaScanService.setListener(this);
    }

    @Override
    protected void onDestroy()
    {
        MediaScanService.setListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v)
    {
        // The only other listened view is the settings button.
        if(v.getId() == R.id.scan_start)
            startScan();
        else
            startActivityForResult(new Intent(this, ScanSettingActivity.class), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Confirming the settings starts a scan; cancelling does nothing.
        if(resultCode == RESULT_OK)
            startScan();
    }

    private void startScan()
    {
        // A second start is skipped while a scan runs.
        if(!MediaScanService.isScanning())
            startService(new Intent(this, MediaScanService.class));
    }

    /** Stops a running scan; the library stays as it was. */
    public void stopScan()
    {
        // Stopping the service ends the scan; the label shows that it stopped.
        stopService(new Intent(this, MediaScanService.class));
        folderView.setText(R.string.scan_stopped);
    }

    @Override
    public void onBackPressed()
    {
        // During a scan, back opens the confirm dialog instead of leaving.
        if(MediaScanService.isScanning())
            DeleteConfirmDialog.newModeInstance(2).show(getSupportFragmentManager(), null);
        else
            super.onBackPressed();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStateChanged(int state, Object data)
    {
        // State 1 carries the folder path, 2 the percent (37 shows "37%"), and 4 the found songs;
        // any other state is ignored.
        if(state == 1)
            folderView.setText((String)data);
        else if(state == 2)
            percentView.setText(data + "%");
        else if(state == 4)
        {
            ArrayList<Song> songs = (ArrayList<Song>)data;
            percentView.setText("100%");
            folderView.setText(getString(R.string.scan_result, songs.size()));
            // The found songs go to the service with checkQueue.
            MusicPlayService.checkQueue(this, songs);
        }
    }
}
