/*
 * Exercises the library's jobs through the real screens and services under Robolectric: first and
 * later starts, the scan screen with its settings and scan service, stopping a scan, the content
 * provider and opening a file. setUp clears static state so each test starts unscanned.
 * Robolectric does not run started services by itself, so each test takes the intent a screen
 * started, builds the service with it, and uses await while other threads post back to the main
 * thread.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.library;

import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.await;
import static com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ScanMusicActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ScanSettingActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.WelcomeActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.MyApplication;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.MediaScanner;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.queue.DeleteConfirmDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MediaScanService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The library's jobs, driven the way a user reaches them. */
@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest
{
    private Application app;
    private FavouriteManager library;

    @Before
    public void setUp() throws Exception
    {
        app = RuntimeEnvironment.getApplication();
        library = FavouriteManager.getInstance();
        // Process-wide flags of an earlier test's "process".
        MyApplication.initialized = false;
        // This flag is also cleared here because MediaScanner keeps it in a static field, which
        // outlives the application of an earlier test.
        notScanned();
    }

    private static void notScanned() throws Exception
    {
        // The field is private and has no setter, so reflection sets it back to false.
        java.lang.reflect.Field scanned = MediaScanner.class.getDeclaredField("scanned");
        scanned.setAccessible(true);
        scanned.set(null, false);
    }

    private void fiveSongs() throws Exception
    {
        TestMusic.add("Music/Ann", "Ann - One", "Ann - Two");
        TestMusic.add("Music/Bob", "Bob - Three", "Bob - Four", "Bob - Five");
    }

    @Test
    public void firstStartScansTheLibrary() throws Exception
    {
        fiveSongs();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        // No scan has run, so the preferences still ask for the first start. The wait ends when
        // the splash's scan has led to applyInitialSettings.
        await(() -> !PlayerSettings.getInstance().isInitRequired());
        assertEquals(5, library.getSongCount(-1));
        assertEquals(2, library.getSongCount(-4));
        assertEquals(2, library.getSongCount(-5));
        assertEquals(2, library.getSongCount(-6));
        // With the default sorts, by name and by title, Ann's entry comes before Bob's and Bob's
        // songs order as Five, Four, Three. So index 1, then index 2, gives Three.
        assertEquals("Three", library.getSongs(library.getGroupEntries(-4).get(1)).get(2).getTitle());
    }

    @Test
    public void laterStartUpdatesTheLibrary() throws Exception
    {
        String gone = TestMusic.addAndScan("Music/Ann", "Ann - One")[0];
        // The library is scanned once and then marked as past the first start, so the welcome
        // screen takes the later-start path.
        PlayerSettings.getInstance().applyInitialSettings();
        new File(gone).delete();
        TestMusic.add("Music/Bob", "Bob - Two");
        // addAndScan's scan may have set the flag. Clearing it again makes the wait below wait for
        // the scan the welcome screen starts, which must drop the deleted One and add the
        // unscanned Two.
        notScanned();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        await(() -> MediaScanner.isScanned());
        assertEquals("Two", library.getAllSongs().get(0).getTitle());
        assertEquals(1, library.getSongCount(-1));
    }

    /** Runs the scan service started by the screen until the screen hears the end. */
    private void runScan(ScanMusicActivity screen) throws Exception
    {
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(MediaScanService.class.getName(), start.getComponent().getClassName());
        // Robolectric records the start instead of running the service, so the intent is taken
        // here and the service is built, created and started with it.
        ServiceController<MediaScanService> service = Robolectric.buildService(MediaScanService.class, start).create().startCommand(0, 1);
        TextView folder = screen.findViewById(R.id.scan_folder);
        await(() -> folder.getText().toString().endsWith(app.getString(R.string.scan_result, 0).substring(1)));
        service.destroy();
    }

    @Test
    public void scanScreenAddsANewFile() throws Exception
    {
        fiveSongs();
        TestMusic.scan();
        // This file is added after the first scan, so only a rescan from the screen can raise the
        // count from five to six.
        TestMusic.add("Music/Bob", "Bob - Six");
        ScanMusicActivity screen = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        screen.findViewById(R.id.scan_start).performClick();
        runScan(screen);
        assertEquals("100%", ((TextView)screen.findViewById(R.id.scan_percent)).getText().toString());
        assertEquals(app.getString(R.string.scan_result, 6), ((TextView)screen.findViewById(R.id.scan_folder)).getText().toString());
        assertEquals(6, library.getSongCount(-1));
        // runScan has already taken the scan service's start, so the next started service is the
        // one the app sends after the scan has ended.
        assertEquals("opraton_action_check_queue", shadowOf(app).getNextStartedService().getAction());
    }

    private static View row(ListView list, String title)
    {
        for(int i = 0; i < list.getAdapter().getCount(); i++)
        {
            // The adapter builds a new view on each call, with no recycled view, so the row shows
            // the adapter's state at that moment. That is why the checkbox is read again from a
            // fresh row after the click.
            View row = list.getAdapter().getView(i, null, list);
            if(title.equals(((TextView)row.findViewById(R.id.scan_setting_item_title)).getText().toString()))
                return row;
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void untickedFolderLeavesTheLibraryOnRescan() throws Exception
    {
        fiveSongs();
        TestMusic.scan();
        ScanMusicActivity screen = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        screen.findViewById(R.id.scan_setting).performClick();
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;
        ScanSettingActivity settings = Robolectric.buildActivity(ScanSettingActivity.class, open).setup().get();
        ListView list = settings.findViewById(R.id.scan_setting_list);
        row(list, "Music").performClick();
        View bob = row(list, "Bob");
        assertEquals("3 " + app.getString(R.string.des_all_music), ((TextView)bob.findViewById(R.id.scan_setting_item_extra)).getText().toString());
        ((CheckBox)bob.findViewById(R.id.scan_setting_item_checkbox)).performClick();
        assertFalse(((CheckBox)row(list, "Bob").findViewById(R.id.scan_setting_item_checkbox)).isChecked());
        // Back alone does not close the settings screen; only the done button returns RESULT_OK.
        settings.onBackPressed();
        assertFalse(settings.isFinishing());
        settings.findViewById(R.id.scan_setting_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The result is handed back by hand because the two activities were built separately.
        // Receiving it starts the rescan that runScan then runs.
        shadowOf(screen).receiveResult(open, Activity.RESULT_OK, null);
        runScan(screen);
        assertEquals(2, library.getSongCount(-1));
        for(Song song : library.getAllSongs())
            assertEquals("Ann", song.getArtist());
    }

    @Test
    public void backDuringAScanAsksAndStopsIt() throws Exception
    {
        TestMusic.add("Music/Ann", "Ann - One");
        ScanMusicActivity screen = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        screen.findViewById(R.id.scan_start).performClick();
        ServiceController<MediaScanService> service;
        // Holding the scanner keeps its thread waiting, so the scan is still running when the user stops it.
        synchronized(MediaScanner.getInstance())
        {
            service = Robolectric.buildService(MediaScanService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            screen.onBackPressed();
            // Running the pending transaction puts the confirm dialog among the fragments; the
            // test expects it to be the first one.
            screen.getSupportFragmentManager().executePendingTransactions();
            DeleteConfirmDialog ask = (DeleteConfirmDialog)screen.getSupportFragmentManager().getFragments().get(0);
            ask.getView().findViewById(R.id.dialog_button_ok).performClick();
            // Confirming must stop the scan service, which Robolectric records as a stopped
            // service.
            assertEquals(MediaScanService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            service.destroy();
        }
        // The join comes only after the synchronized block. The scan thread waits for the
        // scanner's lock, so joining it while holding that lock would never return.
        for(Thread thread : Thread.getAllStackTraces().keySet())
            if("MediaScan".equals(thread.getName()))
                thread.join();
        idle(0);
        assertFalse(MediaScanService.isScanning());
        assertEquals(0, library.getSongCount(-1));
        assertEquals(app.getString(R.string.scan_stopped), ((TextView)screen.findViewById(R.id.scan_folder)).getText().toString());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void providerServesTheSongs() throws Exception
    {
        TestMusic.addAndScan("Music/Ann", "Ann - One", "Ann - Two");
        Cursor c = app.getContentResolver().query(Uri.parse("content://com.example.maingrid.MusicProvider/music"), new String[] {"title"}, null, null, "title");
        assertEquals(2, c.getCount());
        // Sorted by title, "One" comes before "Two", so the last row must be Two.
        c.moveToLast();
        assertEquals("Two", c.getString(0));
        c.close();
        // Its readers are other apps.
        assertTrue(app.getPackageManager().resolveContentProvider("com.example.maingrid.MusicProvider", 0).exported);
    }

    @Test
    public void openingAFilePlaysItOrSaysNotScanned() throws Exception
    {
        String path = TestMusic.addAndScan("Music/Ann", "Ann - One")[0];
        MyApplication.initialized = true;
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(path)))).setup().get();
        welcome.findViewById(R.id.welcome_skip).performClick();
        // The first two services started are taken in order: the first builds the service, and the
        // second is delivered to it as start id 2.
        Intent change = shadowOf(app).getNextStartedService();
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<MusicPlayService> service = Robolectric.buildService(MusicPlayService.class, change).create().startCommand(0, 1);
        service.withIntent(start).startCommand(0, 2);
        idle(0);
        // The current track is checked against the id the library gave the opened path.
        assertEquals(library.getIdByPath(path), MyApplication.instance.player.getQueue().getCurrentTrack().getId());
        assertTrue(MyApplication.instance.player.isPlaying());
        service.destroy();
        // Lets the stopped service's background work finish before the second half of the test.
        TestMusic.settle();

        // This file is added without a scan, so the library has no id for it and the welcome
        // screen shows the not-scanned toast.
        String outside = TestMusic.add("Other", "Zed - Away")[0];
        welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(outside)))).setup().get();
        welcome.findViewById(R.id.welcome_skip).performClick();
        assertEquals(app.getString(R.string.music_not_scanned), ShadowToast.getTextOfLatestToast());
    }
}
