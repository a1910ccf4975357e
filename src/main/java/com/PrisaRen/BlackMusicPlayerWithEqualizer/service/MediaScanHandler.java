/*
 * Turns scan messages into MediaScanService calls and listener notifications, running on the
 * looper of the thread that constructs the handler and switching on message.what. What 0 forwards
 * its object as state 1, and what 3 finishes the scan. What 1 carries a String array of paths: a
 * null or empty array finishes the scan, and any other array reports state 2 with value 0 and then
 * starts scanning those paths. What 4 releases the MediaScanner instance, reports state 4 and
 * stops the service.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.service;

import android.os.Handler;
import android.os.Message;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;

final class MediaScanHandler extends Handler
{

    final MediaScanService service;

    MediaScanHandler(MediaScanService scanService)
    {
        super();
        service = scanService;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Messages that arrive after scanning has ended are dropped here, a late what 4 included,
        // so that one would not stop the service.
        if(!MediaScanService.isScanning())
            return;
        if(message.what == 0)
            MediaScanService.notifyListener(1, message.obj);
        else
        if(message.what == 1)
        {
            String paths[] = (String[])message.obj;
            if(paths == null || paths.length == 0)
            {
                MediaScanService.finishScan(service);
                return;
            } else
            {
                MediaScanService.notifyListener(2, Integer.valueOf(0));
                MediaScanService.startScan(service, paths);
                return;
            }
        } else
        if(message.what == 2)
            // progress in percent: arg1 of arg2 items done
            MediaScanService.notifyListener(2, Integer.valueOf((100 * message.arg1) / message.arg2));
        else
        if(message.what == 3)
            MediaScanService.finishScan(service);
        else
        if(message.what == 4)
        {
            MediaScanner.getInstance().release();
            MediaScanService.notifyListener(4, message.obj);
            service.stopSelf();
            return;
        }
    }
}
