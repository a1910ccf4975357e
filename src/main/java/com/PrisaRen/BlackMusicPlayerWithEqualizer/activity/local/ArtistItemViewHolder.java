/*
 * Holds the views of one artist-list row, looked up once when the row is inflated and kept in the
 * row's tag for reuse.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ArtistItemViewHolder {
	ImageView cover;
	ImageView dragHandle;
	View menu;
	private final ArtistListAdapter owner;
	TextView extra;
	TextView subtitle;
	TextView title;

	ArtistItemViewHolder(final ArtistListAdapter owner) {
		this.owner = owner;
	}
}
