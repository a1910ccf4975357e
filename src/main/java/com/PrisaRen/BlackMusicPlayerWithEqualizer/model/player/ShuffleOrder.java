/*
 * Keeps a random permutation of the queue's indices and a cursor into it, which MusicQueue uses in
 * shuffle mode. reshuffle rebuilds the permutation only when the track count differs from the size
 * it last saw, and also schedules a QueueSaveTask. next and previous move the cursor with
 * wraparound and return the track index it points to.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import java.util.ArrayList;
import java.util.Collections;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.widget.TaskExecutor;

final class ShuffleOrder
{

    final ArrayList order;
    final MusicQueue queue;
    private int position;
    private int size;

    ShuffleOrder(MusicQueue musicqueue)
    {
        queue = musicqueue;
        order = new ArrayList();
    }

    public final void reshuffle()
    {
        int i = 0;
        // Changes that keep the size, such as a swap, keep the old permutation and skip the save.
        if(size == queue.tracks.size())
            return;
        size = queue.tracks.size();
        position = 0;
        order.clear();
        for(; i < size; i++)
            order.add(Integer.valueOf(i));

        // With 4 tracks, [0,1,2,3] becomes a permutation such as [2,0,3,1]; the cursor starts at
        // slot 0.
        Collections.shuffle(order);
        TaskExecutor.execute(new QueueSaveTask(queue));
    }

    public final int previous()
    {
        // Stepping back from slot 0 wraps to the last slot.
        position--;
        if(position == -1)
            position = size - 1;
        int i;
        if(order.isEmpty())
            i = 0;
        else
            i = ((Integer)order.get(position)).intValue();
        return i;
    }

    public final int next()
    {
        int i = 0;
        position++;
        // Stepping past the last slot wraps to 0; with [2,0,3,1] at slot 3, next returns 2. An
        // empty order returns 0.
        if(position == size)
            position = i;
        if(!order.isEmpty())
            i = ((Integer)order.get(position)).intValue();
        return i;
    }
}
