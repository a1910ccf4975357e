package com.PrisaRen.BlackMusicPlayerWithEqualizer;

import android.os.Environment;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.TaskExecutor;
import com.lb.library.image.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shared test helper: audio files in folders of the external storage, playable by MediaPlayer
 * (3 minutes each) and scanned into the library by the app's own MediaScanner.
 * Example: TestMusic.add("Music", "Ann - One", "Ann - Two"); TestMusic.scan();
 */
public final class TestMusic
{
    /** Makes "name.mp3" for each name in the folder (relative to external storage); returns the paths. */
    public static String[] add(String folder, String... names) throws IOException
    {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        String[] paths = new String[names.length];
        for(int i = 0; i < names.length; i++)
        {
            File file = new File(dir, names[i] + ".mp3");
            new FileOutputStream(file).close();
            paths[i] = file.getAbsolutePath();
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(paths[i]), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        return paths;
    }

    /** Runs the app's scan over the ticked folders (by default the whole external storage). */
    public static void scan()
    {
        MediaScanner.scan(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits until the work handed to TaskExecutor and ImageLoader.execute so far has run, so that
     * none of it outlives the test (the widgets, the notification and the queue's saves run there).
     */
    public static void settle() throws InterruptedException
    {
        CountDownLatch done = new CountDownLatch(2);
        TaskExecutor.execute(done::countDown);
        ImageLoader.getInstance().execute(done::countDown);
        if(!done.await(10, TimeUnit.SECONDS))
            throw new AssertionError("background work still running");
    }

    /** add, then scan. */
    public static String[] addAndScan(String folder, String... names) throws IOException
    {
        String[] paths = add(folder, names);
        scan();
        return paths;
    }
}
