/*
 * Searches for cover image URLs off the UI thread using the activity's artist and album names. It
 * picks the Baidu searcher when the locale's country is CN and the Google one otherwise.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.activity;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.BaiduImageSearcher;
import com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover.GoogleImageSearcher;

import java.util.List;

final class AlbumLoadThread extends Thread {

	final ActivityAlbumGetter getter ;
	
	AlbumLoadThread(ActivityAlbumGetter albumGetter) {
		super();
		getter = albumGetter;
	}



	@Override
    public final void run() {
        List<String> albums;
        // 根据地区选择搜索方式
        if ("CN".equals(getter.getResources().getConfiguration().locale.getCountry())) {
            albums = new BaiduImageSearcher().search(getter.artistName, getter.albumName);
        }
        else {
            albums = new GoogleImageSearcher().search(getter.artistName, getter.albumName);
        }
        // Posting through the grid view runs AlbumListRunnable on the UI thread, and it does so
        // even when the search returned null.
        getter.gridView.post(new AlbumListRunnable(this,albums));
    }
}
