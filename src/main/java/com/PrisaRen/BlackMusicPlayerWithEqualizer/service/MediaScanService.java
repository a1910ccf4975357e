package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;

/**
 * Scans the ticked folders on a thread of its own, reporting to the listener through
 * MediaScanHandler: state 1 with the folder being read, 2 with the percent done, 4 with the
 * library's songs when done. Stopping the service stops the scan and leaves the library as it was.
 */
public class MediaScanService extends Service
{
    private static boolean scanning;
    private static MediaScanListener listener;
    MediaScanHandler handler;

    public static void setListener(MediaScanListener scanListener)
    {
        listener = scanListener;
    }

    public static boolean isScanning()
    {
        return scanning;
    }

    static void notifyListener(int state, Object data)
    {
        if(listener != null)
            listener.onStateChanged(state, data);
    }

    static void startScan(final MediaScanService service, final String[] paths)
    {
        new Thread("MediaScan")
        {
            @Override
            public void run()
            {
                if(MediaScanner.getInstance().scan(paths, service.handler))
                    service.handler.sendEmptyMessage(3);
            }
        }.start();
    }

    static void finishScan(MediaScanService service)
    {
        service.handler.obtainMessage(4, FavouriteManager.getInstance().getAllSongs()).sendToTarget();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(!scanning)
        {
            scanning = true;
            handler = new MediaScanHandler(this);
            handler.obtainMessage(1, ScanFolderSettings.getInstance().getFolders()).sendToTarget();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy()
    {
        scanning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }
}
