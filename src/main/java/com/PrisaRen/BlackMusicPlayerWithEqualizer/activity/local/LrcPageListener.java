package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.support.v4.view.ViewPager;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;

/**
 * Swiping the lyrics pager to another song's page plays that song.
 */
public final class LrcPageListener implements ViewPager.OnPageChangeListener
{
	private final LrcFragment fragment;
	private boolean dragged;

	public LrcPageListener(LrcFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPageSelected(int position)
	{
		// Only a page the user swiped to; the fragment also moves the pager to follow the player.
		if (!dragged)
			return;
		Song song = fragment.lrcAdapter.getSong(position);
		if (!song.equals(BaseFragment.getQueue().getCurrentTrack()))
			MusicPlayService.changeMusicByIndex(fragment.activity, BaseFragment.getQueue().getTracks().indexOf(song));
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels)
	{
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (state == ViewPager.SCROLL_STATE_DRAGGING)
			dragged = true;
		else if (state == ViewPager.SCROLL_STATE_IDLE)
			dragged = false;
	}
}
