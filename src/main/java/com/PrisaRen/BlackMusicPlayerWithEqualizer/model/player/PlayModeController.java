/*
 * Keeps the current play mode, an index from 0 to 3, and maps it to icons, a title and a value
 * through arrays that share that index. Every change is written back to PlayerSettings.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

public final class PlayModeController
{

    /**
     * All five arrays are indexed by mode, so entry n in each belongs to the same mode; index 3 is
     * the random mode that isRandomMode checks for.
     */
    private static final int modeIcons[];
    private static final int modeIconsGray[];
    private static final int modeIconsWhite[];
    private static final int modeTitles[];
    private static final int modeValues[] = {
        0, 1, 2, 3
    };
    private int mode;

    static 
    {
        modeIcons = (new int[] {
            R.drawable.mode_single_cycle, R.drawable.mode_list, R.drawable.mode_list_cycle, R.drawable.mode_random
        });
        modeIconsWhite = (new int[] {
            R.drawable.mode_single_cycle_white_selector, R.drawable.mode_list_white_selector, R.drawable.mode_list_cycle_white_selector, R.drawable.mode_random_white_selector
        });
        modeIconsGray = (new int[] {
            R.drawable.mode_single_cycle_gray_selector, R.drawable.mode_list_gray_selector, R.drawable.mode_list_cycle_gray_selector, R.drawable.mode_random_gray_selector
        });
        modeTitles = (new int[] {
            R.string.play_mode_one_cycle, R.string.play_mode_list, R.string.play_mode_list_cycle, R.string.play_mode_list_rand
        });
    }

    public PlayModeController()
    {
        mode = 0;
        // The starting mode comes from saved settings; the 0 assigned just before is overwritten
        // at once.
        mode = PlayerSettings.getInstance().getPlayMode();
    }

    public final int getModeIcon()
    {
        return modeIcons[mode];
    }

    public final int getModeIconGray()
    {
        return modeIconsGray[mode];
    }

    public final int getModeIconWhite()
    {
        return modeIconsWhite[mode];
    }

    public final int getModeTitle()
    {
        return modeTitles[mode];
    }

    public final int getModeValue()
    {
        // modeValues holds 0 to 3 in order, so this returns the same number as the mode itself.
        return modeValues[mode];
    }

    public final boolean isRandomMode()
    {
        return mode == 3;
    }

    public final void nextMode()
    {
        // Wraps past the last mode: from 3 the next value is 4, which exceeds 3 and becomes 0;
        // from 1 it becomes 2.
        mode = 1 + mode;
        int i = mode;
        if(i > modeValues.length - 1)
            i = 0;
        mode = i;
        PlayerSettings.getInstance().setPlayMode(mode);
    }

    public final void setRandomMode()
    {
        mode = 3;
        PlayerSettings.getInstance().setPlayMode(mode);
    }
}
