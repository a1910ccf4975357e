/*
 * Base fragment that hooks into the app-wide player. While resumed, it sits in
 * MyApplication.instance.eventListeners and receives the FragmentEvents callbacks, most of which
 * are empty here for subclasses to override. It keeps subclass view state across view destruction:
 * onSaveState captures the state into a bundle stored in the fragment's own arguments. In
 * onActivityCreated it then calls onRestoreState with that bundle, or onInitData when there is
 * none. The activity field is set on attach and filled again in onCreate and onCreateView if it is
 * still null.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Playlist;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.entity.Song;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.player.MusicQueue;
import com.lb.library.LogUtil;

import java.lang.reflect.Field;
import java.util.Random;

public abstract class BaseFragment extends Fragment implements FragmentEvents
{
	public Activity activity;
	
	private String tag;
	
	public BaseFragment()
	{
		// Random 8-character identifier for this fragment instance
		Random random = new Random();
		StringBuffer tagBuilder = new StringBuffer();
		for (int k = 0; k < 8; k++)
			tagBuilder.append("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".charAt(random.nextInt(62)));
		this.tag = tagBuilder.toString();
		// An empty arguments bundle is created up front so saveViewState has a bundle to write the
		// view state into.
		if (getArguments() == null)
			setArguments(new Bundle());
	}

	public static MusicQueue getQueue()
	{
		return MyApplication.instance.player.getQueue();
	}

	protected static Playlist getPlayingPlaylist()
	{
		return getQueue().getSource();
	}

	// Stores the view state in the arguments so it survives view destruction
	private void saveViewState()
	{
		// With a live view, fresh state is captured. Without one, the bundle kept from the last
		// capture is written back unchanged.
		if (getView() != null)
		{
			Bundle saved = new Bundle();
			onSaveState(saved);
			savedViewState = saved;
		}
		if (savedViewState != null)
		{
			Bundle args = getArguments();
			if (args != null)
				args.putBundle("internalSavedViewState8954201239547", savedViewState);
		}
	}

	/**
	 * This method is final and empty, so subclasses cannot react to refresh. The same holds for
	 * onPlayStarted and onPlayingChanged.
	 */
	@Override
	public final void refresh()
	{
		
	}

	protected void onRestoreState(@SuppressWarnings("unused") Bundle paramBundle)
	{
	}
	
	/**
	 * Holds the last view state captured by saveViewState or read back from the arguments in
	 * onActivityCreated. It is null until one exists.
	 */
	Bundle savedViewState;
	
	@Override
	public void onSongChanged(@SuppressWarnings("unused") Song song)
	{
		
	}
	
	@Override
	public void onLyricsChanged()
	{
		
	}
	
	@Override
	public final void onPlayStarted()
	{
		
	}
	
	@Override
	public void onPositionChanged(@SuppressWarnings("unused") int position)
	{
		
	}
	
	protected void onSaveState(@SuppressWarnings("unused") Bundle paramBundle)
	{
		
	}
	
	@Override
	public final void onPlayingChanged(@SuppressWarnings("unused") boolean playing)
	{
		
	}
	
	public final String getFragmentTag()
	{
		return this.tag;
	}
	
	@Override
	public void refreshControls()
	{
		
	}
	
	@Override
	public void refreshQueue()
	{
		
	}
	
	protected void onInitData()
	{
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Exactly one of onRestoreState and onInitData runs per call. A stored bundle means state
		// was saved earlier, and its absence means there is nothing to restore.
		int restored = 0;
		if (args != null)
		{
			savedViewState = args.getBundle("internalSavedViewState8954201239547");
			if (savedViewState != null)
			{
				if (savedViewState != null)
					onRestoreState(savedViewState);
				restored = 1;
			}
		}
		if (restored == 0)
			onInitData();
	}
	
	@Override
	public void onAttach(Activity paramActivity)
	{
		this.activity = paramActivity;
		super.onAttach(paramActivity);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		LogUtil.log(getClass().getSimpleName(), "onCreate");
		super.onCreate(savedInstanceState);
		if (activity == null)
			activity = getActivity();
	}
	
	@Override
	public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
	{
		LogUtil.log(getClass().getSimpleName(), "onCreateView");
		if (activity == null)
			activity = getActivity();
		return super.onCreateView(paramLayoutInflater, paramViewGroup, paramBundle);
	}
	
	@Override
	public void onDestroyView()
	{
		LogUtil.log(getClass().getSimpleName(), "onDestroyView");
		// Unregistering first stops player callbacks from reaching views being torn down. Saving
		// afterwards leaves the view state in the arguments for the next onActivityCreated.
		MyApplication.instance.eventListeners.remove(this);
		super.onDestroyView();
		saveViewState();
	}
	
	@Override
	public void onDetach()
	{
		LogUtil.log(getClass().getSimpleName(), "onDetach");
		super.onDetach();
		// Reset the private child fragment manager through reflection
		try
		{
			// A missing field or denied access is turned into a RuntimeException, so this depends
			// on the support Fragment class having a field with exactly this name.
			Field childManagerField = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManagerField.setAccessible(true);
			childManagerField.set(this, null);
			return;
		}
		catch (NoSuchFieldException e)
		{
			throw new RuntimeException(e);
		}
		catch (IllegalAccessException e)
		{
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void onResume()
	{
		LogUtil.log(getClass().getSimpleName(), "onResume");
		super.onResume();
		// The contains check keeps repeated resumes from registering the fragment twice. The
		// current track is then pushed at once, so subclasses show it without waiting for the next
		// change event.
		if (!MyApplication.instance.eventListeners.contains(this))
			MyApplication.instance.eventListeners.add(this);
		onSongChanged(MyApplication.instance.player.getQueue().getCurrentTrack());
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		LogUtil.log(getClass().getSimpleName(), "onSaveInstanceState");
		super.onSaveInstanceState(outState);
		saveViewState();
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState)
	{
		LogUtil.log(getClass().getSimpleName(), "onViewStateRestored");
		super.onViewStateRestored(savedInstanceState);
	}

}
