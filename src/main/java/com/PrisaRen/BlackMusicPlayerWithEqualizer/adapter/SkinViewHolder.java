/*
 * Holds the thumbnail and check-mark views of one skin grid cell. SkinAdapter stores it as the
 * cell's tag.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.widget.ImageView;

final class SkinViewHolder {
	
	final   SkinAdapter adapter;

	ImageView imageView;
	ImageView checkedView;

	SkinViewHolder(SkinAdapter adapter) {
		this.adapter = adapter;
	}

}
