/*
 * Hosts the three-page local library pager: the home MainFragment at 0, the browse
 * LocalArtistFragment at 1 and the playlist LocalMusicFragment at 2, with a CircleIndicator and
 * toolbar buttons for search, skin, settings and sort. Child pages drive navigation through
 * showGroup and showPlaylist, which update the page fragment through a static reference when it is
 * set and then turn the pager. updateSortVisibility runs on every page selection and on resume,
 * storing the music type of the shown page in sortMode for the sort dialog. The current page index
 * is kept across recreation in the saved-state bundle.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.SettingActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.SkinActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.adapter.PagerFragmentAdapter;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.SortDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.view.CircleIndicator;
import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MainTabFragment extends BaseFragment
  implements ViewPager.OnPageChangeListener, View.OnClickListener
{
    CircleIndicator indicator;
    /**
     * Page shown when the view is built; 0 unless onCreate restored a saved value.
     */
    int pagerIndex;
    private ViewPager pager;
    private View sortButton;
    private int sortMode;
    /**
     * Static handles to the page fragments; every use here checks them for null first.
     * mainFragment is set and cleared by MainFragment itself.
     */
    public static MainFragment mainFragment;

    public static LocalArtistFragment browseFragment;

    public static LocalMusicFragment playlistFragment;

    /**
     * Static entry for refreshing the home counts; does nothing while no MainFragment is
     * registered.
     */
    public static void refreshCounts()
    {
        if (mainFragment != null)
            mainFragment.refreshCounts();
    }

    @Override
    public final void onPageSelected(int position)
    {
        updateSortVisibility();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    /**
     * Sets the playlist on the playlist page when that fragment is known, then shows page 2.
     */
    public final void showPlaylist(Playlist playlist)
    {
        if (playlistFragment != null)
            playlistFragment.setPlaylist(playlist);
        this.pager.setCurrentItem(2);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    /**
     * Group 0 only updates the browse fragment; any other group also turns the pager to page 1.
     */
    public final void showGroup(int group)
    {
        if (browseFragment != null)
            browseFragment.setGroup(group);
        if (group != 0)
            this.pager.setCurrentItem(1);
    }

    /**
     * Returns true only when pager.getCurrentItem() minus one is 0 or more, after passing that index to
     * pager.setCurrentItem.
     */
    public final boolean goToPreviousPage()
    {
        boolean moved = false;
        int previousPage = -1 + this.pager.getCurrentItem();
        if (previousPage >= 0)
        {
            this.pager.setCurrentItem(previousPage);
            moved = true;
        }
        return moved;
    }

    /**
     * A sortMode of -1 hides the sort button. Otherwise
     * sortMode takes the music type from the browse or playlist fragment when pager.getCurrentItem() is 1 or 2.
     */
    public final void updateSortVisibility()
    {
        int page = this.pager.getCurrentItem();
        if ((page == 1) && (browseFragment != null))
            this.sortMode = browseFragment.getMusicType();
        else if ((page == 2) && (playlistFragment != null))
            this.sortMode = playlistFragment.getMusicType();
        else
            this.sortMode = -1;
        LogUtil.log("FragmentMainPager", "setSortVisible:" + this.sortMode);
        int visibility = View.GONE;
        if (this.sortMode != -1)
            visibility = View.VISIBLE;
        this.sortButton.setVisibility(visibility);
    }

    @Override
    public void onClick(View paramView)
    {
        switch (paramView.getId())
        {
            case R.id.main_info_search:
                ((MainActivity) this.activity).showFragment(new SearchFragment());
                break;

            case R.id.main_info_menu:
            	this.startActivity(new Intent(this.activity, SkinActivity.class));
                break;

            case R.id.main_info_setting:
                startActivity(new Intent(this.activity, SettingActivity.class));
                 break;
            // Passes the sortMode from the last updateSortVisibility, so the dialog matches the
            // page being shown.
            case R.id.main_info_sort_2:
                SortDialog.newInstance(this.sortMode).show(getChildFragmentManager(), "");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // Restores the page saved by onSaveInstanceState; onCreateView later turns the pager to
        // it.
        if (paramBundle != null)
            this.pagerIndex = paramBundle.getInt("pager_index");
    }

    @Override
    public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
    {
        View localView = paramLayoutInflater.inflate(R.layout.music_play_fragment_pager, null);
        this.sortButton = localView.findViewById(R.id.main_info_sort_2);
        this.sortButton.setOnClickListener(this);
        localView.findViewById(R.id.main_info_menu).setOnClickListener(this);
        localView.findViewById(R.id.main_info_search).setOnClickListener(this);
        localView.findViewById(R.id.main_info_setting).setOnClickListener(this);
        this.pager = ((ViewPager)localView.findViewById(R.id.music_play_pager));
        // A limit of 2 pages on each side of the current one keeps all three pages retained
        // whichever page is shown.
        this.pager.setOffscreenPageLimit(2);
        List pages = new ArrayList();
    	pages.add(new MainFragment());
    	pages.add(LocalArtistFragment.newInstance());
    	new Playlist(-1, getString(R.string.local_music), 0);
    	pages.add( LocalMusicFragment.newInstance());
      	        this.pager.setAdapter(new PagerFragmentAdapter(
      	            this.getChildFragmentManager(), pages));
      	    indicator =
      	          (CircleIndicator) localView.findViewById(
      	            R.id.music_play_pager_indicator);
      	        indicator.setViewPager(pager);
      	        pager.setCurrentItem(pagerIndex);
      	        // Page changes are observed through the indicator, which was bound to the pager
      	        // above; onPageSelected then updates the sort button.
      	        indicator.setOnPageChangeListener(this);
        return localView;
    }

    @Override
    public void onDestroy()
    {
        LogUtil.log("FragmentMainPager:onDestroy");
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Recomputes the sort button for the page shown on return.
        updateSortVisibility();
    }

    @Override
    public void onSaveInstanceState(Bundle paramBundle)
    {
        super.onSaveInstanceState(paramBundle);
        // Saves the indicator's position rather than pager.getCurrentItem; skipped when no view
        // was ever built.
        if (this.indicator != null)
            paramBundle.putInt("pager_index", this.indicator.getCurrentPosition());
    }

    @Override
    public void onViewStateRestored(Bundle paramBundle)
    {
        super.onViewStateRestored(paramBundle);
    }
}
