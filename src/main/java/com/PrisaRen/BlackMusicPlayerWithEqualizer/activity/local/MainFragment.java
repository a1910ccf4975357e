/*
 * Home page of the local library: shows a count for each library section, routes taps to the
 * browse and playlist pages of the parent MainTabFragment, and opens the sleep timer, equalizer,
 * share and scan screens. refreshCounts reads every count from FavouriteManager and posts the text
 * to each label. It runs from onResume, from refreshQueue and through the static
 * MainTabFragment.refreshCounts, which reaches this instance through the reference set in onCreate
 * and cleared in onDestroy. Taps that open a list or the scanner also run a random ad check
 * against AdManager and MainActivity's ad state. onClick casts getParentFragment to
 * MainTabFragment, so the parent must be one.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.local;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.R;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.EqualizerActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.MainActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.ScanMusicActivity;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base.BaseFragment;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.dialog.SleepTimerDialog;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.data.FavouriteManager;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.service.MusicPlayService;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.AppShare;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;
import com.PrisaRen.common.AdManager;
import com.PrisaRen.appwall.AppWallAnimLayout;
import com.lb.library.DensityUtil;

import java.util.Random;

public final class MainFragment extends BaseFragment
  implements View.OnClickListener
{
  /**
   * Count labels filled by refreshCounts; they stay null until onCreateView runs.
   */
  private TextView artistDesc;
  private TextView albumDesc;
  private TextView listDesc;
  private TextView folderDesc;
  private TextView allMusicSize;
  private TextView genreDesc;
  /**
   * Text appended after the all-music count, built in onCreateView.
   */
  private String countSuffix;

  /**
   * Posts the change to the view's message queue instead of setting it directly, so the text is
   * applied on the UI thread when the queue reaches it.
   */
  private void setTextLater(TextView textView, String text)
  {
  	textView.post(new TextUpdateRunnable(this, textView, text));
  }

  /**
   * Zero turns the timer off by storing 0 as the sleep time. Any other value stores an absolute
   * deadline in epoch milliseconds, for example 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms
   * added to the current time, and keeps the minute count to preset the next dialog. Either way
   * the user sees a toast and the service receives the raw minute count.
   */
  public final void setSleepTimer(int minutes)
  {
    String message = "";
    if (minutes == 0)
    {
      message = getString(R.string.sleep_close);
      PlayerSettings.getInstance().setSleepTime(0L);
    }
    else
    {
      PlayerSettings.getInstance().setSleepTime(minutes * 60 * 1000 + System.currentTimeMillis());
      PlayerSettings.getInstance().setSleepMinutes(minutes);
      message = getString(R.string.sleep_mode_tips, Integer.valueOf(minutes));
    }
    Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    MusicPlayService.sendActionWithIntValue(this.activity, "opraton_action_sleep", minutes);
  }

  @Override
  public final void refreshQueue()
  {
    refreshCounts();
  }

  /**
   * Returns at once while the labels are unassigned, so calls arriving through the static hook
   * before the view exists do nothing.
   */
  public final void refreshCounts()
  {
    if (this.artistDesc == null)
      return;
    // Each count below comes from FavouriteManager.getSongCount with the code used for that row.
    int songCount = FavouriteManager.getInstance().getSongCount(-1);
    // For example, 120 songs shows "(120" followed by the des_all_music text and ")". The suffix
    // already starts with a space.
    setTextLater(this.allMusicSize, "(" + songCount + this.countSuffix + ")");
    int artistCount = FavouriteManager.getInstance().getSongCount(-4);
    setTextLater(this.artistDesc, "(" + artistCount + ")");
    int albumCount = FavouriteManager.getInstance().getSongCount(-5);
    setTextLater(this.albumDesc, "(" + albumCount + ")");
    int folderCount = FavouriteManager.getInstance().getSongCount(-6);
    setTextLater(this.folderDesc, "(" + folderCount + ")");
    int genreCount = FavouriteManager.getInstance().getSongCount(-8);
    setTextLater(this.genreDesc, "(" + genreCount + ")");
    // The playlist label adds 2 to the size of getPlaylists(true): three playlists show "(5)".
    int playlistCount = 2 + FavouriteManager.getInstance().getPlaylists(true).size();
    setTextLater(this.listDesc, "(" + playlistCount + ")");
  }

  /**
   * Section taps call the parent MainTabFragment, whose showGroup sets the browse group and, for a
   * non-zero group, turns to the browse page.
   */
  @Override
  public final void onClick(View paramView)
  {
    switch (paramView.getId())
    {
     case R.id.main_sleep:
    	
    	// Opens the dialog preset with the last chosen minute count.
    	SleepTimerDialog.newInstance(
          PlayerSettings.getInstance().getSleepMinutes())
          .show(this.getChildFragmentManager(), "sleep");
    	
        break;
    case R.id.main_equalizer:
    	Intent st = new Intent(this.activity, EqualizerActivity.class);
        startActivity(st);
        break;
    case R.id.main_setting:
    		// This button shares through AppShare rather than opening a settings screen.
    		AppShare.share(activity, "ExampleStudio");
        break;
    case R.id.main_scanning:
    	Intent i = new Intent(this.activity, ScanMusicActivity.class);
        this.startActivity(i);
        break;
    case R.id.main_artist:
    	((MainTabFragment)getParentFragment()).showGroup(1);
    	break;
    case R.id.main_album:
    	((MainTabFragment)getParentFragment()).showGroup(2);
    	break;
    case R.id.main_list:
    	((MainTabFragment)getParentFragment()).showGroup(4);
    	break;
    case R.id.all_music:
    	// Hands the whole library to the playlist page as a playlist with id -1. showGroup(0) then
    	// only sets the browse group and skips its pager call.
    	Playlist playlist = new Playlist(-1, getString(R.string.local_music), 0);
    	((MainTabFragment)getParentFragment()).showPlaylist(playlist);
    	((MainTabFragment)getParentFragment()).showGroup(0);
        break;   
    case  R.id.main_genre:
    	((MainTabFragment)getParentFragment()).showGroup(5);
    	break;
    case R.id.main_folder:
    	((MainTabFragment)getParentFragment()).showGroup(3);
        break;
    default:
        break;
    }
	// Navigating to a list may randomly trigger an ad
	if (paramView.getId() == R.id.all_music ||
		paramView.getId() == R.id.main_folder ||
		paramView.getId() == R.id.main_album ||
		paramView.getId() == R.id.main_artist ||
		paramView.getId() == R.id.main_list ||
		paramView.getId() == R.id.main_scanning ||
		paramView.getId() == R.id.main_genre) {

        // nextInt(7)+1 gives 1 to 7 and nextInt(4)+1 gives 1 to 4, so the checks against 1 below
        // pass about one time in seven and one time in four.
        Random rand = new Random();
        int randomNumInterstitial = rand.nextInt(7)+1;
        int randomNumBanner = rand.nextInt(4)+1;
		
		// With ads enabled and a banner already showing, the banner is shown again one time in
		// four. Otherwise, and whenever ads are disabled, an interstitial that is ready and
		// allowed by MainActivity is shown and the pending flag is cleared; failing that, one time
		// in seven marks an ad as pending.
		if (AdManager.getInstance().isAdEnabled()) {
		    if (MainActivity.isAdShowing()) {
		    	if (randomNumBanner == 1) {
		        	MainActivity.showAd();
		    	}
		    } else {
		        if (AdManager.getInstance().isInterstitialReady() && MainActivity.canShowInterstitial()) {
		            AdManager.getInstance().showInterstitial((MainActivity)activity);
		            MainActivity.setAdPending(false);
		            
		        } else {	
		        	if (randomNumInterstitial == 1) {
		        		MainActivity.setAdPending(true);
		        	}
		        }
		    }
		} else if (AdManager.getInstance().isInterstitialReady() && MainActivity.canShowInterstitial()) {
            AdManager.getInstance().showInterstitial((MainActivity)activity);
            MainActivity.setAdPending(false);
        } else {
        	if (randomNumInterstitial == 1) {
        		MainActivity.setAdPending(true);
        	}
		}
		
	}
}

  @Override
  public final void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    // Registers this instance for the static MainTabFragment.refreshCounts. onDestroy clears it.
    MainTabFragment.mainFragment = this;
  }

  @Override
  public final View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    // Set before onResume calls refreshCounts, which appends it to the all-music count.
    this.countSuffix = (" " + getString(R.string.des_all_music));
    View view = paramLayoutInflater.inflate(R.layout.main_fragment_main, null);
    view.findViewById(R.id.main_artist).setOnClickListener(this);
    view.findViewById(R.id.main_album).setOnClickListener(this);
    view.findViewById(R.id.main_list).setOnClickListener(this);
    view.findViewById(R.id.all_music).setOnClickListener(this);
    view.findViewById(R.id.main_folder).setOnClickListener(this);
    view.findViewById(R.id.main_genre).setOnClickListener(this);
    view.findViewById(R.id.main_scanning).setOnClickListener(this);
    view.findViewById(R.id.main_equalizer).setOnClickListener(this);
    view.findViewById(R.id.main_sleep).setOnClickListener(this);
    view.findViewById(R.id.main_setting).setOnClickListener(this);


    this.artistDesc = ((TextView)view.findViewById(R.id.main_artist_tvFolderDes));
    this.albumDesc = ((TextView)view.findViewById(R.id.main_album_tvFolderDes));
    this.listDesc = ((TextView)view.findViewById(R.id.main_list_tvFolderDes));
    this.allMusicSize = ((TextView)view.findViewById(R.id.main_all_music_size));
    this.folderDesc = ((TextView)view.findViewById(R.id.main_folder_tvFolderDes));
    this.genreDesc = ((TextView)view.findViewById(R.id.main_genre_tvFolderDes));
    AppWallAnimLayout localAppWallAnimLayout = (AppWallAnimLayout)view.findViewById(R.id.appwall_anim_layout);
    // The badge scales with the image width in a 24 : 11.25 : 45 ratio; a 90 px image gives a 48 ×
    // 22 px badge, the int cast dropping the .5, and a right margin of -24 px.
    int imageWidth = this.activity.getResources().getDimensionPixelOffset(R.dimen.main_image_width);
    int badgeWidth = (int)(24.0F * imageWidth / 45.0F);
    int badgeHeight = (int)(11.25F * imageWidth / 45.0F);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(badgeWidth, badgeHeight);
    // With the negative margins the badge
    // sits on the image's top-right corner, half its width past the edge.
    localLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.appwall_item_image);
    localLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.appwall_item_image);
    // The negative top margin lifts the badge 2 dp above the image's top edge.
    localLayoutParams.topMargin = (-DensityUtil.dp2px(this.activity, 2.0F));
    localLayoutParams.rightMargin = (-badgeWidth / 2);
    // One LayoutParams object is set on the badge of each of the first two children of the app
    // wall layout.
    localAppWallAnimLayout.getChildAt(0).findViewById(R.id.appwall_item_new).setLayoutParams(localLayoutParams);
    localAppWallAnimLayout.getChildAt(1).findViewById(R.id.appwall_item_new).setLayoutParams(localLayoutParams);
    return view;
  }

  /**
   * Clears the static reference so MainTabFragment.refreshCounts stops reaching this fragment once
   * it is destroyed.
   */
  @Override
  public final void onDestroy()
  {
    MainTabFragment.mainFragment = null;
    super.onDestroy();
  }

  /**
   * Refreshes the counts each time the page is resumed.
   */
  @Override
  public final void onResume()
  {
    refreshCounts();
    super.onResume();
  }
}
