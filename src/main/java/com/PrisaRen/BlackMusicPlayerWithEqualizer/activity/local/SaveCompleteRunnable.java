/*
 * Runs after saving completes: it dismisses the dialog shown on save, then calls goBack through
 * the thread's fragment activity, cast to MainActivity.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.util.DialogHelper;

final class SaveCompleteRunnable implements Runnable {
    final SaveSelectedThread thread;

    SaveCompleteRunnable(SaveSelectedThread saveselectedthread) {
        thread = saveselectedthread;
    }

    public final void run() {
        DialogHelper.dismiss();
        ((MainActivity) thread.fragment.activity).goBack();
    }
}
