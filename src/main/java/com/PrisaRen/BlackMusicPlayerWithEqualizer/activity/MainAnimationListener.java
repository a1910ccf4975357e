/*
 * Opens the music play screen from the main activity once the watched animation ends, so the
 * screen switch waits for the animation to finish.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import android.content.Intent;
import android.view.animation.Animation;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.AnimationEndListener;

final class MainAnimationListener extends AnimationEndListener {

	final MainActivity activity ;
	
	MainAnimationListener(MainActivity mainActivity) {
		super();
		activity = mainActivity;
	}



	@Override
    public final void onAnimationEnd(Animation animation) {
        activity.startActivity(new Intent(activity, MusicPlayActivity.class));
    }
}
