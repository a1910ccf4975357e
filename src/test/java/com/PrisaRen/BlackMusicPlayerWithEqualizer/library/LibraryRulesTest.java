/*
 * Checks the library's data rules on the shared FavouriteManager after TestMusic has written files
 * to the emulated storage and scanned them. The tests cover what a scan takes from tags or falls
 * back to, how a chosen album cover spreads, and how a vanished file leaves every list. They also
 * cover how song and group sorts and the numbered lists order their songs, and how folder
 * exclusions nest. Each test builds its own files and scan, then reads the results back through
 * the manager's getters.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.TestMusic;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.scan.ScanFolderSettings;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The rules the library's lists and the scan rest on. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest
{
    /**
     * The manager every read and write below goes through; setUp fetches it again before each
     * test.
     */
    private FavouriteManager library;

    @Before
    public void setUp()
    {
        library = FavouriteManager.getInstance();
    }

    /**
     * Joins titles with commas so that a whole order is compared in one assert, e.g.
     * "Apple,Berry,Cherry".
     */
    private static String titles(ArrayList<Song> songs)
    {
        return String.join(",", TestMusic.titles(songs));
    }

    @Test
    public void scanReadsTagsElseTheFileName() throws Exception
    {
        // add returns the created paths; only this first one gets tags through the shadow
        // retriever, so the scan sees a title, artist, album, genre and a 200000 ms duration for
        // it.
        String tagged = TestMusic.add("Music/Mix", "track01")[0];
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_TITLE, "Real Title");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ARTIST, "Real Artist");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_ALBUM, "Real Album");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_GENRE, "Jazz");
        ShadowMediaMetadataRetriever.addMetadata(tagged, MediaMetadataRetriever.METADATA_KEY_DURATION, "200000");
        TestMusic.add("Music/Mix", "Plain Name");
        // A non-audio file in the same folder; the count of 2 below shows the scan skips it.
        new File(Environment.getExternalStorageDirectory(), "Music/Mix/notes.txt").createNewFile();
        TestMusic.scan();
        ArrayList<Song> songs = library.getAllSongs();
        assertEquals(2, songs.size());
        // Songs come back in title order here: "Plain Name" sorts before "Real Title", so the
        // untagged file is index 0.
        Song plain = songs.get(0), real = songs.get(1);
        // With no tags the title comes from the file name, the artist is "<unknown>", the album is
        // the folder name and the duration is 0.
        assertEquals("Plain Name|<unknown>|Mix|0", plain.getTitle() + "|" + plain.getArtist() + "|" + plain.getAlbum() + "|" + plain.getDuration());
        assertEquals("Real Title|Real Artist|Real Album|200000", real.getTitle() + "|" + real.getArtist() + "|" + real.getAlbum() + "|" + real.getDuration());
        // List -8 holds only the tagged song here.
        assertEquals(1, library.getSongCount(-8));
        assertEquals(real.getId(), library.getIdByPath(tagged));
        // A path the scan never saw yields -1 instead of an id.
        assertEquals(-1, library.getIdByPath("/nowhere.mp3"));
    }

    @Test
    public void aCoverChosenForASongIsItsWholeAlbumsAndNoOtherAlbums() throws Exception
    {
        TestMusic.addAndScan("Music/A", "Ann - One", "Ann - Two");
        TestMusic.addAndScan("Music/B", "Bob - Three");
        ArrayList<Song> songs = library.getAllSongs();
        // In title order the songs are One, Three, Two, so get(0) is One in album A; Two shares
        // that album and gets the cover, while Three in album B stays null.
        library.setAlbumPicture(songs.get(0).getAlbumId(), "/covers/a.png");
        StringBuilder covers = new StringBuilder();
        for(Song song : library.getAllSongs())
            covers.append(song.getTitle()).append("=").append(song.getAlbumArt()).append(" ");
        assertEquals("One=/covers/a.png Three=null Two=/covers/a.png ", covers.toString());
    }

    @Test
    public void vanishedFileLeavesTheLibraryAndItsLists() throws Exception
    {
        String[] paths = TestMusic.addAndScan("Music", "Ann - One", "Ann - Two");
        ArrayList<Song> songs = library.getAllSongs();
        // The first add to list 1 reports true; repeating it reports false, as both songs are
        // already there.
        assertTrue(library.addSongs(songs, 1));
        assertFalse(library.addSongs(songs, 1));
        new File(paths[0]).delete();
        // Rescanning after the delete drops One from all songs and from list 1, leaving a count of
        // 1 there and One no longer a favourite.
        TestMusic.scan();
        assertEquals("Two", titles(library.getAllSongs()));
        assertEquals(1, library.getSongCount(1));
        assertFalse(library.isFavourite(songs.get(0).getId()));
        assertTrue(library.isFavourite(songs.get(1).getId()));
    }

    @Test
    public void listsFollowTheirOrderAndTheChosenSort() throws Exception
    {
        TestMusic.addAndScan("Music/A", "Zoe - Apple", "Zoe - Berry", "Adam - Cherry");
        ArrayList<Song> all = library.getAllSongs();
        assertEquals("Apple,Berry,Cherry", titles(all));
        // Song sort 1 puts Adam's Cherry ahead of Zoe's Apple and Berry.
        PlayerSettings.getInstance().setSongSort(1);
        assertEquals("Cherry,Apple,Berry", titles(library.getAllSongs()));
        // getGroupEntries(-4) gives one entry per artist, in name order under the default group
        // sort.
        assertEquals("Adam,Zoe", library.getGroupEntries(-4).get(0).getName() + "," + library.getGroupEntries(-4).get(1).getName());
        // Under group sort 1, Zoe comes first, with 2 songs against Adam's 1.
        PlayerSettings.getInstance().setGroupSort(1);
        Playlist zoe = library.getGroupEntries(-4).get(0);
        assertEquals("Zoe 2", zoe.getName() + " " + zoe.getSongCount());
        assertEquals("Apple,Berry", titles(library.getSongs(zoe)));

        // Cherry is stamped at 1000 and Apple at 2000, and list -2 returns the later stamp first:
        // Apple, then Cherry.
        library.recordPlay(all.get(2).getId(), 1000L, 0);
        library.recordPlay(all.get(0).getId(), 2000L, 0);
        assertEquals("Apple,Cherry", titles(library.getSongs(new Playlist(-2))));
        library.removeFromRecent(new ArrayList<Song>(Arrays.asList(all.get(0))));
        assertEquals(1, library.getSongCount(-2));

        // saveQueue keeps the order given in list -9; savePlaylistItems then rewrites list 1 in
        // the order passed, Berry, Cherry, Apple.
        library.saveQueue(new ArrayList<Song>(Arrays.asList(all.get(2), all.get(0))));
        assertEquals("Cherry,Apple", titles(library.getSongs(new Playlist(-9))));
        library.addSongs(all, 1);
        library.savePlaylistItems(Arrays.asList(all.get(1), all.get(2), all.get(0)), 1);
        assertEquals("Berry,Cherry,Apple", titles(library.getSongs(new Playlist(1))));
        // Removing Cherry keeps the order of the songs that remain.
        library.removeMusicsFromPlaylist(new ArrayList<Song>(Arrays.asList(all.get(2))), 1);
        assertEquals("Berry,Apple", titles(library.getSongs(new Playlist(1))));
    }

    @Test
    public void untickingASubfolderAndTickingItsParentAgain()
    {
        ScanFolderSettings folders = ScanFolderSettings.getInstance();
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Excluding /Music leaves its siblings included, and /Music2 stays included although its
        // path starts with the same letters, so matching is by whole folder.
        folders.exclude(root + "/Music");
        assertTrue(folders.isIncluded(root + "/Other"));
        assertFalse(folders.isIncluded(root + "/Music/Rock"));
        assertTrue(folders.isIncluded(root + "/Music2"));
        // Including a subfolder of an excluded folder brings back it and its children, but not its
        // siblings such as /Music/Pop.
        folders.include(root + "/Music/Rock");
        assertTrue(folders.isIncluded(root + "/Music/Rock/Live"));
        assertFalse(folders.isIncluded(root + "/Music/Pop"));
        // Including the root clears the exclusion beneath it.
        folders.include(root);
        assertTrue(folders.isIncluded(root + "/Music/Pop"));
    }
}
