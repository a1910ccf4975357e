/*
 * Shows the play queue as swipeable lyric pages and keeps them in step with playback. The queue
 * callbacks (onSongChanged, refreshQueue, refreshControls) rebuild or reposition the pager over an
 * LrcPagerAdapter, ordering songs by the shuffle order when random mode is on. onLyricsChanged and
 * onPositionChanged feed the LrcView of the visible page. currentMusic, set by onSongChanged, is
 * the song the menu and lyric-search buttons act on. onCreateView must run first, since it creates
 * the pager, adapter and buttons that the callbacks dereference, and it ends by calling
 * refreshQueue to fill the pager.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.LrcSearchDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.MusicMenuPopup;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcLoader;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.lrc.LrcView;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.ArrayList;

public final class LrcFragment extends BaseFragment
        implements View.OnClickListener
{
  /**
   * Song last reported by onSongChanged; the menu popup, the lyric search and the lyric reload use
   * it rather than the song of the page being viewed.
   */
  private Song currentMusic;
  /**
   * Random-mode flag last applied to the adapter's song order; refreshControls rebuilds the pages
   * only when the live mode differs from it.
   */
  private boolean orderEnabled;
  private ViewPager pager;
  private View searchButton;
  private View lrcButton;
  private ImageView favouriteButton;
  /**
   * Whether lyric views are shown; loaded from PlayerSettings in onCreateView, then flipped and
   * saved by the lyric button.
   */
  boolean lrcVisible;
  LrcPagerAdapter lrcAdapter;

  /**
   * Moves the pager, without animation, to the queue's current track within the adapter's list;
   * indexOf gives -1 when the track is absent, and Math.max turns that into page 0. It then
   * refreshes the favourite button for the new song.
   */
  @Override
  public final void onSongChanged(Song paramMusic)
  {
    this.pager.setCurrentItem(Math.max(0, this.lrcAdapter.getSongs().indexOf(getQueue().getCurrentTrack())), false);
    this.currentMusic = paramMusic;
    this.favouriteButton.setSelected(FavouriteManager.getInstance().isFavourite(paramMusic.getId()));
  }

  /**
   * Reloads lyrics into the visible page only when that view's tag equals the path of the song at
   * the current page, so a view tagged with another path is left alone.
   */
  @Override
  public final void onLyricsChanged()
  {
    LrcView lrcPlayView = this.lrcAdapter.getLrcView(this.pager.getCurrentItem());
    String pathOfCurrentView = this.lrcAdapter.getSong(this.pager.getCurrentItem()).getPath();	  
    if (pathOfCurrentView.equals(lrcPlayView.getTag()))
    {
      LrcLoader.load(this.currentMusic, lrcPlayView);
    }
  }

  /**
   * Scrolls the visible page's lyrics to the playback position; nothing happens when no view is
   * returned for the current page or it has no lyrics loaded.
   */
  @Override
  public final void onPositionChanged(int position)
  {
    LrcView lrcView = this.lrcAdapter.getLrcView(this.pager.getCurrentItem());
    if (lrcView != null)
    {
      if (lrcView.hasLyrics())
      {
        lrcView.seekTo(position);
      }
    }
    else
    {
      return;
    }
  }

  /**
   * Compares against orderEnabled, so repeated calls with an unchanged mode leave the pages
   * untouched.
   */
  @Override
  public final void refreshControls()
  {
    boolean randomMode = getQueue().getPlaybackMode().isRandomMode();
    if (this.orderEnabled != randomMode)
    {
      this.orderEnabled = randomMode;
      ArrayList localArrayList1 = getQueue().getTracks();
      ArrayList localArrayList2;
      // Arrange the queue by the play order when the mode uses one
      if (randomMode)
      {
        localArrayList2 = new ArrayList();
        // getShuffleOrder holds indices into the track list: tracks [A, B, C] with order [2, 0, 1]
        // give pages [C, A, B].
        for (Integer index : (ArrayList<Integer>) getQueue().getShuffleOrder()) {
          localArrayList2.add((Song)localArrayList1.get(index.intValue()));
        }
        localArrayList1.clear();
      }
      else {
        localArrayList2 = localArrayList1;
      }
      this.lrcAdapter.setSongs(localArrayList2);
      // Keeps the current track in view after reordering, falling back to page 0 when it is not in
      // the new list.
      this.pager.setCurrentItem(Math.max(0, localArrayList2.indexOf(getQueue().getCurrentTrack())), false);
    }
  }

  /**
   * Rebuilds the pages on every call, with the same ordering as refreshControls, and also
   * refreshes the favourite button; unlike refreshControls it does not update orderEnabled.
   */
  @Override
  public final void refreshQueue()
  {
    ArrayList localArrayList1 = getQueue().getTracks();
    ArrayList localArrayList2;
    // Arrange the queue by the play order when the mode uses one
    if (getQueue().getPlaybackMode().isRandomMode())
    {
      localArrayList2 = new ArrayList();
      for (Integer index : (ArrayList<Integer>) getQueue().getShuffleOrder()) {
        localArrayList2.add((Song)localArrayList1.get(index.intValue()));
      }
      localArrayList1.clear();
    }
    else {
      localArrayList2 = localArrayList1;
    }
    this.lrcAdapter.setSongs(localArrayList2);
    this.pager.setCurrentItem(Math.max(0, localArrayList2.indexOf(getQueue().getCurrentTrack())), false);
    // getCurrentTrack() must not be null here.
    this.favouriteButton.setSelected(FavouriteManager.getInstance().isFavourite(getQueue().getCurrentTrack().getId()));
  }

  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
    case R.id.music_play_favourite:
      // The favourite change itself is done by the service; this fragment only sends the action
      // with the queue's current track.
      MusicPlayService.sendActionWithMusic(this.activity, "opraton_action_change_favourite", getQueue().getCurrentTrack());
      break;
    case R.id.music_play_more:
      new MusicMenuPopup((BaseActivity)this.activity, this.currentMusic).show(paramView);
      break;
    case R.id.music_play_lrc:
      // Toggles, persists and shows the new lyric visibility, then applies it to every lyric view
      // the adapter holds in lrcViews at this moment.
      this.lrcVisible = (!this.lrcVisible);
      PlayerSettings.getInstance().setLrcVisible(this.lrcVisible);
      paramView.setSelected(this.lrcVisible);
      LrcPagerAdapter adapter = this.lrcAdapter;
      boolean visible = this.lrcVisible;
      for (int i = 0; i < adapter.lrcViews.size(); i++)
      {
        adapter.lrcViews.valueAt(i).setVisibility(visible ? View.VISIBLE : View.GONE);
      }
      break;
    case R.id.music_play_lrc_search:
      // Lyric search is skipped for a song whose id is -1.
      if (this.currentMusic.getId() != -1)
      {
        LrcSearchDialog.newInstance(this.currentMusic).show(getChildFragmentManager(), null);
      }
      break;
    default:
      break;
    }
  }

  /**
   * Inflates the page, routes every button to this fragment's onClick and connects the pager to a
   * new adapter and page listener.
   */
  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    View localView = paramLayoutInflater.inflate(R.layout.music_play_fragment_lrc, null);

    this.searchButton = localView.findViewById(R.id.music_play_lrc_search);
    this.searchButton.setOnClickListener(this);
    this.lrcButton = localView.findViewById(R.id.music_play_lrc);
    this.lrcButton.setOnClickListener(this);
    this.lrcVisible = PlayerSettings.getInstance().isLrcVisible();
    this.lrcButton.setSelected(this.lrcVisible);
    localView.findViewById(R.id.music_play_more).setOnClickListener(this);

    this.pager = ((ViewPager)localView.findViewById(R.id.music_play_pager));

    this.lrcAdapter = new LrcPagerAdapter(this, paramLayoutInflater);

    this.pager.setAdapter(this.lrcAdapter);
    this.pager.setOnPageChangeListener(new LrcPageListener(this));

    this.favouriteButton = ((ImageView)localView.findViewById(R.id.music_play_favourite));
    this.favouriteButton.setOnClickListener(this);
    // Seeds orderEnabled with the current mode so the first refreshControls does not rebuild pages
    // that refreshQueue is about to build.
    this.orderEnabled = getQueue().getPlaybackMode().isRandomMode();
    // Runs last because it uses the pager, the adapter and favouriteButton assigned above.
    refreshQueue();
    return localView;
  }
}
