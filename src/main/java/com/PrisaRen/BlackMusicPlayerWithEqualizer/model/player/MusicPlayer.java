/*
 * Plays the current track of a MusicQueue on one MediaPlayer, with volume fades, an equalizer
 * bound to its audio session, and progress reports once a second. load prepares tracks
 * synchronously. start, pause, next and previous go through the queue and the VolumeFader, whose
 * callbacks start, pause and set the volume of the MediaPlayer. prepared means a track is loaded
 * and can be read or seeked, while playing means sound is wanted.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.equalizer.EqualizerManager;
import com.lb.library.LogUtil;

public final class MusicPlayer
    implements android.media.MediaPlayer.OnCompletionListener, android.media.MediaPlayer.OnErrorListener, FadeListener
{

    MediaPlayer player;
    private VolumeFader fader;
    /**
     * True only after a successful load; cleared by a load failure, an error, stop and release.
     * While it is false, start reloads the current track.
     */
    public boolean prepared;
    Handler progressHandler;
    private MusicQueue queue;
    private boolean playing;
    PlaybackListener listener;
    public boolean released;

    public MusicPlayer(Context context, Looper looper)
    {
        prepared = false;
        released = false;
        fader = new VolumeFader();
        fader.setCallback(this);
        queue = new MusicQueue();
        player = new MediaPlayer();
        // The same stream AudioController requests focus for.
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setVolume(1.0F, 1.0F);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // The equalizer is attached to this player's audio session once, here, and released with
        // it in release.
        EqualizerManager.getInstance().attach(context, player.getAudioSessionId());
        progressHandler = new ProgressHandler(this, looper);
    }

    /**
     * isPlaying can throw when the MediaPlayer is in an invalid state, for example after release;
     * that case counts as not playing.
     */
    private boolean isPlayerPlaying()
    {
        boolean flag;
        try
        {
            flag = player.isPlaying();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            flag = false;
        }
        return flag;
    }

    private void setPlaying(boolean nowPlaying)
    {
        if(playing != nowPlaying)
        {
            playing = nowPlaying;
            if(listener != null)
                listener.onPlayingChanged(nowPlaying);
        }
    }

    public final int getAudioSessionId()
    {
        int i;
        try
        {
            i = player.getAudioSessionId();
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            i = 0;
        }
        return i;
    }

    /**
     * getCurrentPosition is read only from a prepared player; otherwise the position is 0.
     */
    public final int getPosition()
    {
        int i;
        if(prepared)
            i = player.getCurrentPosition();
        else
            i = 0;
        return i;
    }

    public final MusicQueue getQueue()
    {
        return queue;
    }

    public final boolean isPlaying()
    {
        return playing;
    }

    public final void load(Song song)
    {
        try
        {
            // Ids of zero or below are not loaded: the MediaPlayer is left untouched, prepared
            // stays false and start will not play.
            if(song.getId() <= 0)
            {
                prepared = false;
            } else
            {
                player.reset();
                player.setDataSource(song.getPath());
                // prepare is synchronous, so the calling thread waits until the file is ready.
                player.prepare();
                prepared = true;
                int measuredDuration;
                // Only a newly measured duration is stored and recorded
                if(song.getDuration() <= 0)
                {
                    measuredDuration = player.getDuration();
                    song.setDuration(measuredDuration);
                } else
                {
                    measuredDuration = 0;
                }
                // Example: a song with stored duration 0 and a 180000 ms file stores 180000 and
                // records it; a song that already has a duration records 0.
                FavouriteManager.getInstance().recordPlay(song.getId(), System.currentTimeMillis(), measuredDuration);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            prepared = false;
            if(listener != null)
                listener.onLoadFailed(song);
        }
    }

    public final void nextWithRandom()
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "nextWithRandom()");
        queue.switchToRandomAndNext();
        load(queue.getCurrentTrack());
        start();
    }

    public final void next()
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "next()");
        queue.next();
        load(queue.getCurrentTrack());
        start();
    }

    public final void previous()
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "previous()");
        queue.previous();
        load(queue.getCurrentTrack());
        start();
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer)
    {
        // A true result means the queue has a track to continue with; reloading it fades in again
        // only while playing is still true.
        if(queue.onTrackCompleted())
            reloadCurrentTrack();
        else
            stopPlayback();
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra)
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "onError()");
        setPlaying(false);
        mediaplayer.reset();
        prepared = false;
        // Retries by reloading the current track. Returning false tells MediaPlayer the error was
        // not handled, which also triggers onCompletion.
        start();
        return false;
    }

    @Override
    public final void onFadeInStart()
    {
        player.start();
    }

    @Override
    public final void onFadeOutComplete()
    {
        if(isPlayerPlaying())
            player.pause();
    }

    @Override
    public final void onVolumeChanged(float volume)
    {
        player.setVolume(volume, volume);
    }

    /**
     * The MediaPlayer pauses in onFadeOutComplete: at once when fading is off, otherwise after the
     * fade-out ends. Progress ticks stop right away.
     */
    public final void pausePlayback()
    {
        if(playing)
        {
            setPlaying(false);
            fader.fadeOut();
        }
        progressHandler.removeMessages(0);
    }

    public final void reloadCurrentTrack()
    {
        load(queue.getCurrentTrack());
        if(playing)
            fader.fadeIn();
    }

    public final void release()
    {
        playing = false;
        prepared = false;
        released = true;
        player.release();
        progressHandler.removeMessages(0);
        EqualizerManager.getInstance().release();
    }

    public final void seekTo(int position)
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", (new StringBuilder("seekTo:")).append(position).append("  success:").append(prepared).toString());
        if(prepared)
            player.seekTo(position);
    }

    public final void setListener(PlaybackListener playbacklistener)
    {
        listener = playbacklistener;
    }

    public final void setQueueListener(QueueListener queuelistener)
    {
        queue.setListener(queuelistener);
    }

    public final void start()
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "start()");
        if(!prepared)
        {
            // An empty queue is filled from Playlist.getAllSongs() before loading, so start works
            // without any prior queue setup.
            if(queue.isEmpty())
                queue.setSource(Playlist.getAllSongs(), null);
            load(queue.getCurrentTrack());
        }
        if(prepared)
        {
            setPlaying(true);
            fader.fadeIn();
            // Starts the progress loop, which reposts itself until message 0 is removed by pause,
            // stop or release.
            progressHandler.sendEmptyMessage(0);
        }
    }

    public final void startOrPause()
    {
        LogUtil.log("BlackMusicPlayerWithEqualizer", "startOrPause()");
        if(playing)
            pausePlayback();
        else
            start();
    }

    public final void stopPlayback()
    {
        // prepared is cleared here, so the next start reloads the current track from the
        // beginning.
        if(prepared)
        {
            prepared = false;
            player.seekTo(0);
            if(playing)
                fader.fadeOut();
        }
        setPlaying(false);
        progressHandler.removeMessages(0);
    }

}
