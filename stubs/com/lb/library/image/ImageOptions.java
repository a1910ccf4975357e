/*
 * Stand-in for com.lb.library.image.ImageOptions, part of an outside library that no registry
 * serves: what ImageLoader is to load and how.
 */
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOptions {

    /** "file" (a path), "assets" (a path in the app's assets) or "net" (an http(s) URL). */
    public String scheme = "file";
    /** 0: path is read through scheme; 1: path is an album id, read from the system's album art. */
    public int sourceType;
    public String path;
    /** The box the image is scaled down to fit; 0 keeps the image's own size. */
    public int width;
    public int height;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /** Shown while loading and when there is nothing to show; 0 for none. */
    public int placeholderRes;
    /** display decodes off the main thread; loadBitmap always decodes at once. */
    public boolean async = true;
    /** display fades the image in. */
    public boolean animate;

    public String getKey() {
        return scheme + ":" + sourceType + ":" + path + "@" + width + "x" + height + ":" + config;
    }
}
