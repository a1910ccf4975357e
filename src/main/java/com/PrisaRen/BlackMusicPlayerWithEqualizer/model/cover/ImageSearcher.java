/*
 * Runs a cover search as a fixed sequence: the subclass builds the address, search downloads the
 * page over HTTP, and the subclass parses image addresses from the text.
 */
package com.PrisaRen.BlackMusicPlayerWithEqualizer.model.cover;

import android.util.Log;

import com.lb.library.StreamUtil;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public abstract class ImageSearcher
{

    /**
     * Returns null when the request fails, by an exception or a status other than 200, and
     * otherwise the parsed list, which may be empty; callers must handle both. The finally block
     * disconnects on every path, early returns included.
     */
    public final List search(String artist, String album)
    {
        HttpURLConnection httpurlconnection = null;
        String content;
        try
        {
            URL url = new URL(buildSearchUrl(artist, album));
            Log.e("haha", (new StringBuilder("path:")).append(url.toString()).toString());
            httpurlconnection = (HttpURLConnection)url.openConnection();
            // Only connecting has a 5 second limit; no read timeout is set.
            httpurlconnection.setConnectTimeout(5000);
            httpurlconnection.connect();
            if(httpurlconnection.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            content = StreamUtil.readString(httpurlconnection.getInputStream());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            return null;
        }
        finally
        {
            if(httpurlconnection != null)
                httpurlconnection.disconnect();
        }
        List list = parseImageUrls(content);
        Log.e("haha", list.toString());
        return list;
    }

    public abstract String buildSearchUrl(String artist, String album);

    public abstract List parseImageUrls(String s);
}
