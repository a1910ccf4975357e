/*
 * Navigates back by casting the search fragment's activity to MainActivity and calling goBack.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;

final class BackToMainRunnable implements Runnable {
    final SearchFragment fragment;

    BackToMainRunnable(SearchFragment searchfragment) {
        fragment = searchfragment;
    }

    public final void run() {
        ((MainActivity) fragment.activity).goBack();
    }
}
