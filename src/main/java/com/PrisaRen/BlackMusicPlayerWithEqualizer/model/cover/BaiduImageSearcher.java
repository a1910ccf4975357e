/*
 * Builds an image search address for an album cover and pulls image addresses out of the returned
 * page text; ImageSearcher.search downloads the page between these two steps.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover;

import android.net.Uri;

import com.PrisaRen.BlackMusicPlayerWithEqualizer.util.PlayerSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BaiduImageSearcher extends ImageSearcher
{

    public BaiduImageSearcher()
    {
    }

    @Override
    public final List parseImageUrls(String s)
    {
        ArrayList arraylist = new ArrayList();
        if(s != null)
        {
            Matcher matcher = Pattern.compile("( \"objURL\":\")(.*?)(\")").matcher(s);
            while(matcher.find()) 
            {
                String match = matcher.group();
                if(match != null && match.length() > 30)
                {
                    // Each match starts with 11 characters (space, quote, objURL, quote, colon,
                    // quote) and ends with a quote, so this keeps just the address. The length
                    // test above passes only addresses longer than 18 characters.
                    match = match.substring(11, match.length() - 1);
                    arraylist.add(match);
                }
            }
        }
        return arraylist;
    }

    @Override
    public final String buildSearchUrl(String artist, String album)
    {
        // The query is a fixed prefix, then the album, then the artist; Uri.encode escapes spaces
        // and reserved characters before it goes into the word parameter.
        String query = (new StringBuilder("\u4E13\u8F91\u5C01\u9762 ")).append(album).append(" ").append(artist).toString();
        return String.format("%s/search/index?tn=baiduimage&ipn=r&cl=2&lm=-1&st=-1&fm=result&word=%s", new Object[] {
            PlayerSettings.getInstance().getCoverSearchServer("http://image.baidu.com"), Uri.encode(query)
        });
    }
}
