/*
 * Supplies a FragmentPagerAdapter with a fixed, ordered list of fragments, where page i is
 * fragments.get(i). A null list gives zero pages.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;

import java.util.List;

public final class PagerFragmentAdapter extends FragmentPagerAdapter {

	private List fragments;
	private List titles = null;

	public PagerFragmentAdapter(FragmentManager fm,
			List fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(int index) {
		// The index must lie within the list, and every element must be a Fragment.
		return (Fragment) fragments.get(index);
	}

	@Override
	public final int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public final CharSequence getPageTitle(int position) {
		// Without titles, the page title is the fragment's simple class name. That path casts each
		// element to BaseFragment.
		return titles == null ? ((BaseFragment) fragments
				.get(position)).getClass().getSimpleName() : (String) titles
				.get(position);
	}

}
