package com.PrisaRen.BlackMusicPlayerWithEqualizer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.TaskExecutor;
import com.lb.library.image.ImageLoader;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The shared test helpers: audio files in folders of the external storage, playable by MediaPlayer
 * (3 minutes each) and scanned into the library by the app's own MediaScanner; the main thread,
 * the background work and the player service run as the system would; a finger on a list's rows.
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
    public static void settle()
    {
        CountDownLatch done = new CountDownLatch(2);
        TaskExecutor.execute(done::countDown);
        ImageLoader.getInstance().execute(done::countDown);
        try
        {
            if(!done.await(10, TimeUnit.SECONDS))
                throw new AssertionError("background work still running");
        }
        catch(InterruptedException e)
        {
            throw new AssertionError(e);
        }
    }

    /** Runs the main thread's work that is due within ms from now (0: what is due now). */
    public static void idle(long ms)
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits (up to 10 s) until done holds, running what other threads post to the main thread meanwhile and just after. */
    public static void await(Callable<Boolean> done) throws Exception
    {
        for(int i = 0; i < 1000 && !done.call(); i++)
        {
            Thread.sleep(10);
            idle(0);
        }
        Thread.sleep(50);
        idle(0);
        assertTrue("timed out", done.call());
    }

    /**
     * Hands what the app sent to MusicPlayService to the running service, as the system would, lets
     * the work that it started settle, then idles ms; returns the last request handed, or null.
     */
    public static Intent deliver(ServiceController<MusicPlayService> service, long ms)
    {
        Intent last = null, intent;
        while((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
            if(intent.getComponent().getClassName().equals(MusicPlayService.class.getName()))
                service.get().onStartCommand(last = intent, 0, 1);
        // The widgets and the notification are drawn on TaskExecutor's thread.
        settle();
        idle(ms);
        return last;
    }

    /** The titles of the songs, or the names of the playlists, in order. */
    public static List<String> titles(List<?> items)
    {
        List<String> titles = new ArrayList<String>();
        for(Object item : items)
            titles.add(item instanceof Song ? ((Song) item).getTitle() : ((Playlist) item).getName());
        return titles;
    }

    /** The titles of the songs (or names of the playlists) that a list shows. */
    public static List<String> shown(AdapterView<?> list)
    {
        List<Object> items = new ArrayList<Object>();
        for(int i = 0; i < list.getAdapter().getCount(); i++)
            items.add(list.getAdapter().getItem(i));
        return titles(items);
    }

    /** The shown view of a list's item (headers left out), the list laid out at 480 x 800. */
    public static View row(AdapterView<?> list, int item)
    {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        int headers = list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
        return list.getChildAt(item + headers - list.getFirstVisiblePosition());
    }

    /**
     * A finger on a row's drag handle, held for a long press first when hold is set, moved onto
     * another row's place and lifted.
     */
    public static void drag(ListView list, int from, int to, boolean hold)
    {
        View handle = row(list, from).findViewById(R.id.drag_handle);
        int[] at = new int[2], origin = new int[2];
        handle.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + handle.getWidth() / 2f, y = at[1] - origin[1] + handle.getHeight() / 2f;
        float y2 = row(list, to).getTop() + row(list, to).getHeight() / 2f;
        long t = SystemClock.uptimeMillis(), moved = t + (hold ? ViewConfiguration.getLongPressTimeout() : 0);
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for(int step = 1; step <= 10; step++)
            list.dispatchTouchEvent(MotionEvent.obtain(t, moved + step, MotionEvent.ACTION_MOVE, x, y + (y2 - y) * step / 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, moved + 11, MotionEvent.ACTION_UP, x, y2, 0));
        idle(0);
    }

    /** add, then scan. */
    public static String[] addAndScan(String folder, String... names) throws IOException
    {
        String[] paths = add(folder, names);
        scan();
        return paths;
    }
}
