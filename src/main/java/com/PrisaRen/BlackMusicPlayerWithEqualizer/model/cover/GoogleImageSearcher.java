/*
 * Builds an image search address for album and artist, and collects every quoted src value
 * beginning with http from the response.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover;

import android.net.Uri;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import com.lb.library.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GoogleImageSearcher extends ImageSearcher
{

    public GoogleImageSearcher()
    {
    }

    @Override
    public final List parseImageUrls(String s)
    {
        LogUtil.log((new StringBuilder("data:")).append(s).toString());
        ArrayList arraylist = new ArrayList();
        if(s != null)
        {
            Matcher matcher = Pattern.compile("(src=\"http)(.*?)(\")").matcher(s);
            while(matcher.find()) 
            {
                String match = matcher.group();
                if(match != null && match.length() > 20)
                {
                    // Drops the 5-character src=" prefix and the closing quote, keeping the
                    // address from its leading http. The length test above passes only addresses
                    // longer than 14 characters.
                    match = match.substring(5, match.length() - 1);
                    arraylist.add(match);
                }
            }
        }
        return arraylist;
    }

    @Override
    public final String buildSearchUrl(String artist, String album)
    {
        // The query reads "album", then album, then artist, encoded by Uri.encode; the server
        // falls back to the default passed to getCoverSearchServer.
        String query = (new StringBuilder("album ")).append(album).append(" ").append(artist).toString();
        return String.format("%s/search?site=imghp&tbm=isch&source=hp&q=%s", new Object[] {
            PlayerSettings.getInstance().getCoverSearchServer("https://www.google.com"), Uri.encode(query)
        });
    }
}
