/*
 * Holds the play queue: an ordered list of Song objects, the index of the current one, the
 * Playlist it was loaded from, a PlayModeController and a ShuffleOrder over the list's indices.
 * Methods that change the list call shuffleOrder.reshuffle, which rebuilds the order when the size
 * changed and queues a save of the tracks. Changes of the current song go through
 * notifyCurrentTrack, which stores the song id in PlayerSettings and tells the QueueListener.
 * next, previous and onTrackCompleted move currentIndex according to the play mode. The
 * constructor restores the saved playlist and song.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.Album;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class MusicQueue
{
    /**
     * Package-visible so ShuffleOrder can read its size. addTrack and addTracks skip songs already
     * present by equals.
     */
    final List tracks;
    private QueueListener listener;
    private final PlayModeController playbackMode;
    private ShuffleOrder shuffleOrder;
    private Playlist source;
    /**
     * Can be -1 after clear() or out of range; getCurrentTrack falls back to index 0 in both
     * cases.
     */
    private int currentIndex;

    public MusicQueue()
    {
        tracks = new ArrayList();
        shuffleOrder = new ShuffleOrder(this);
        source = null;
        playbackMode = new PlayModeController();
        // Loading goes through setSource, which calls reloadSource; an empty source that is not
        // the local library is switched to it there.
        setSource(new Playlist(-9), new Song(PlayerSettings.getInstance().getSavedSongId()));
        // source is then replaced by the playlist read from PlayerSettings, without reloading the
        // tracks.
        source = PlayerSettings.getInstance().getSavedPlaylist();
    }

    private void notifyQueueChanged()
    {
        if(listener != null)
            listener.onQueueChanged();
    }

    public final int addPlaylist(Playlist playlist)
    {
        // Returns how many of the playlist's songs were new to the queue.
        return addTracks(FavouriteManager.getInstance().getSongs(playlist));
    }

    public final void swapTracks(int from, int to)
    {
        // Equal indexes and indexes past the end are ignored. If either index is the current one,
        // currentIndex follows the moved song.
        if(from != to && from < tracks.size() && to < tracks.size())
        {
            if(from == currentIndex)
                currentIndex = to;
            else
            if(to == currentIndex)
                currentIndex = from;
            Collections.swap(tracks, from, to);
        }
    }

    /**
     * Only type-0 albums are handled. Just the first song whose id equals album.id gets the new
     * album art path, and notifyCurrentTrack fires even when that song is not current.
     */
    public final void updateAlbumArt(Album album, String albumArt)
    {
        if(album.type == 0)
        {
            Iterator iterator = tracks.iterator();
            do
            {
                if(!iterator.hasNext())
                {
                    notifyQueueChanged();
                    return;
                }
                Song song = (Song)iterator.next();
                if(song.getId() != album.id)
                    continue;
                song.setAlbumArt(albumArt);
                notifyCurrentTrack();
                break;
            } while(true);
        }
        // A matching song breaks out of the loop to here as well, so notifyQueueChanged runs on
        // every path.
        notifyQueueChanged();
        return;
    }

    public final void setListener(QueueListener queuelistener)
    {
        listener = queuelistener;
    }

    public final boolean isEmpty()
    {
        return tracks.isEmpty();
    }

    /**
     * Returns true only when the index changed. The index is not bounds-checked; getCurrentTrack
     * falls back to the first song for an out-of-range value.
     */
    public final boolean setCurrentIndex(int i)
    {
        boolean flag;
        if(currentIndex != i)
        {
            currentIndex = i;
            notifyCurrentTrack();
            flag = true;
        } else
        {
            flag = false;
        }
        return flag;
    }

    public final boolean setSource(Playlist playlist, Song song)
    {
        // flag is true when the requested song differs from the current one; it is computed before
        // the reload changes the list.
        boolean flag = getCurrentTrack().equals(song) ^ true;
        if(source == null || !source.equals(playlist))
        {
            source = playlist;
            PlayerSettings.getInstance().savePlaylist(source);
        }
        reloadSource();
        // A song missing from the reloaded list puts the queue on index 0.
        currentIndex = tracks.indexOf(song);
        if(currentIndex < 0)
            currentIndex = 0;
        if(flag)
            notifyCurrentTrack();
        return flag;
    }

    public final boolean removeTracks(ArrayList arraylist)
    {
        // The current song is captured before removal so its new position can be found by equals
        // afterwards.
        Song song = getCurrentTrack();
        tracks.removeAll(arraylist);
        shuffleOrder.reshuffle();
        currentIndex = tracks.indexOf(song);
        if(currentIndex == -1)
            currentIndex = 0;
        boolean flag;
        // Returns true when the current song was among those removed or the queue is now empty.
        if(arraylist.contains(song) || tracks.isEmpty())
        {
            flag = true;
            notifyCurrentTrack();
        } else
        {
            flag = false;
        }
        notifyQueueChanged();
        return flag;
    }

    public final boolean removeTrack(Song song)
    {
        boolean flag = false;
        int i = tracks.indexOf(song);
        if(i != -1)
        {
            tracks.remove(i);
            shuffleOrder.reshuffle();
            // Removing a song before the current one shifts the index down; for example, current 3
            // and removed 1 gives current 2. Removing the current song leaves the index on the
            // song that followed it, or wraps to 0 if it was last.
            if(i < currentIndex)
                currentIndex--;
            else
            if(i == currentIndex)
            {
                if(currentIndex > tracks.size() - 1)
                    currentIndex = 0;
                flag = true;
                notifyCurrentTrack();
            }
            // An emptied queue reports false even though its current song was removed.
            if(tracks.isEmpty())
                flag = false;
            notifyQueueChanged();
        }
        return flag;
    }

    public final int addTracks(ArrayList arraylist)
    {
        int i = 0;
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            Song song = (Song)iterator.next();
            if(!tracks.contains(song))
            {
                tracks.add(song);
                i++;
            }
        }

        // Runs even when nothing was added; reshuffle returns early when the size is unchanged.
        shuffleOrder.reshuffle();
        return i;
    }

    public final int addTrack(Song song)
    {
        int i;
        if(tracks.contains(song))
        {
            i = 0;
        } else
        {
            tracks.add(song);
            shuffleOrder.reshuffle();
            i = 1;
        }
        return i;
    }

    public final Song getCurrentTrack()
    {
        Song song;
        if(tracks.isEmpty())
        {
            // Returns an empty Song instead of null when the queue has no tracks.
            com.lb.library.LogUtil.log("MusicQueue", "\u5217\u8868\u4E3A\u7A7A");
            song = Song.createEmpty();
        } else
        {
            int i = 0;
            // An out-of-range index, such as -1 after clear(), yields the first song.
            if(currentIndex >= 0 && currentIndex < tracks.size())
                i = currentIndex;
            song = (Song)tracks.get(i);
        }
        return song;
    }

    public final Playlist getSource()
    {
        return source;
    }

    public final void updateTrack(Song song)
    {
label0:
        {
            // Copies the new fields onto the queued instance found by equals; the listener is told
            // only when that song is the current one.
            int i = tracks.indexOf(song);
            if(i >= 0)
            {
                ((Song)tracks.get(i)).copyFrom(song);
                if(i == currentIndex)
                    break label0;
            }
            return;
        }
        notifyCurrentTrack();
        return;
    }

    public final boolean retainTracks(ArrayList arraylist)
    {
        // Keeps only the songs present in arraylist. Returns true when the current song changed as
        // a result.
        Song song = getCurrentTrack();
        ArrayList arraylist1 = new ArrayList();
        for(Iterator iterator = tracks.iterator(); iterator.hasNext();)
        {
            Song song1 = (Song)iterator.next();
            if(!arraylist.contains(song1))
                arraylist1.add(song1);
        }

        tracks.removeAll(arraylist1);
        shuffleOrder.reshuffle();
        notifyQueueChanged();
        int i = tracks.indexOf(song);
        if(currentIndex != i)
        {
            currentIndex = i;
            // If the current song was dropped, indexOf gives -1 and the queue moves to index 0.
            if(i < 0)
                currentIndex = 0;
            notifyCurrentTrack();
        }
        return !song.equals(getCurrentTrack());
    }

    public final ArrayList getTracks()
    {
        // Returns a copy, so callers cannot change the queue through it.
        return new ArrayList(tracks);
    }

    public final void clear()
    {
        tracks.clear();
        shuffleOrder.reshuffle();
        // -1 marks no selection; notifyCurrentTrack then passes the empty song from
        // getCurrentTrack.
        currentIndex = -1;
        notifyCurrentTrack();
        notifyQueueChanged();
    }

    public final boolean reloadSource()
    {
        // Runs at most two passes. If the source loads empty and is not the local library, the
        // source is renamed to the local library and loaded again. The result is true when the
        // current song changed. When the final list is empty, the result is whether the list was
        // empty before that pass.
        do
        {
            boolean flag = tracks.isEmpty();
            Song song = getCurrentTrack();
            tracks.clear();
            tracks.addAll(FavouriteManager.getInstance().getSongs(source));
            shuffleOrder.reshuffle();
            // An empty source other than the local library falls back to the local library
            if(!isEmpty() || source.getId() == -1 && "Local".equals(source.getName()))
            {
                if(!tracks.isEmpty())
                {
                    flag = false;
                    int i = tracks.indexOf(song);
                    if(i < 0)
                        i = 0;
                    // If the same song now sits at another index, only the index moves. If a
                    // different song ends up current, the listener is told.
                    if(!song.equals(tracks.get(i)))
                    {
                        currentIndex = i;
                        notifyCurrentTrack();
                        flag = true;
                    } else
                    if(currentIndex != i)
                        currentIndex = i;
                    notifyQueueChanged();
                }
                return flag;
            }
            source.setId(-1);
            source.setName("Local");
        } while(true);
    }

    public final void previous()
    {
        int i;
        // Mode 3 steps back through the shuffle order. Other modes step back one track and wrap
        // from the first to the last.
        if(playbackMode.getModeValue() == 3)
        {
            i = shuffleOrder.previous();
        } else
        {
            i = currentIndex - 1;
            if(i < 0)
                i = tracks.size() - 1;
        }
        currentIndex = i;
        notifyCurrentTrack();
    }

    public final void switchToRandomAndNext()
    {
        playbackMode.setRandomMode();
        next();
    }

    public final int getCurrentIndex()
    {
        return currentIndex;
    }

    public final void next()
    {
        int i;
        if(playbackMode.getModeValue() == 3)
        {
            i = shuffleOrder.next();
        } else
        {
            i = currentIndex + 1;
            // Wraps from the last track to the first; with 5 tracks, index 4 goes to 0.
            if(i > tracks.size() - 1)
                i = 0;
        }
        currentIndex = i;
        notifyCurrentTrack();
    }

    public final PlayModeController getPlaybackMode()
    {
        return playbackMode;
    }

    // Mode 0 repeats the current track, 1 stops at the end, 2 wraps around, 3 shuffles
    public final boolean onTrackCompleted()
    {
        switch(playbackMode.getModeValue())
        {
        default:
            throw new IllegalArgumentException("No such mode");

        case 0:
            break;

        case 1:
            // At the last track mode 1 returns false without notifying; with 5 tracks at index 4,
            // 5 > 4.
            if(currentIndex + 1 > tracks.size() - 1)
                return false;
            currentIndex++;
            break;

        case 2:
            currentIndex++;
            if(currentIndex > tracks.size() - 1)
                currentIndex = 0;
            break;

        case 3:
            currentIndex = shuffleOrder.next();
            break;
        }
        notifyCurrentTrack();
        return true;
    }

    public final void notifyCurrentTrack()
    {
        Song song = getCurrentTrack();
        // Ids of zero or below are not saved.
        if(song.getId() > 0)
            PlayerSettings.getInstance().saveSongId(song.getId());
        if(song != null && listener != null)
            listener.onTrackChanged(song);
    }

    public final ArrayList getShuffleOrder()
    {
        // A copy of the shuffled index order.
        return new ArrayList(shuffleOrder.order);
    }
}
