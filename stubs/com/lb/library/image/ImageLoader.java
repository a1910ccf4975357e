/*
 * Stand-in for com.lb.library.image.ImageLoader, part of an outside library that no registry
 * serves. It decodes images from a file path, the app's assets, an http(s) URL or (sourceType 1)
 * the system's album art of an album id, scaled down to the size and in the config asked, shows
 * them in ImageViews (the placeholder when there is nothing), and runs other work off the main
 * thread.
 */
package com.lb.library.image;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.lb.library.LogUtil;
import com.lb.library.StreamUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class ImageLoader {

    private static final Uri ALBUM_ART = Uri.parse("content://media/external/audio/albumart");
    /** Daemon threads, which never hold the process open. */
    private static final ThreadFactory DAEMONS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable work) {
            Thread thread = new Thread(work, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService DECODERS = Executors.newFixedThreadPool(2, DAEMONS);
    /** One thread, so work handed to execute runs in the order it came. */
    private static final ExecutorService TASKS = Executors.newSingleThreadExecutor(DAEMONS);
    private static ImageLoader instance;

    /** The request each view waits for (main thread only), so a reused row shows its latest. */
    private final Map<ImageView, String> pending = new WeakHashMap<ImageView, String>();

    public static synchronized ImageLoader getInstance() {
        if (instance == null)
            instance = new ImageLoader();
        return instance;
    }

    public void display(final ImageView view, final ImageOptions options) {
        final String key = options.getKey();
        pending.put(view, key);
        if (!options.async) {
            show(view, decode(view.getContext(), options), options);
            return;
        }
        view.setImageResource(options.placeholderRes);
        final Context context = view.getContext().getApplicationContext();
        DECODERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, options);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(pending.get(view)))
                            show(view, bitmap, options);
                    }
                });
            }
        });
    }

    /** Decodes at once; the placeholder's bitmap when there is nothing, null without one. */
    public Bitmap loadBitmap(ImageOptions options) {
        Context context = applicationContext();
        Bitmap bitmap = decode(context, options);
        if (bitmap == null && options.placeholderRes != 0) {
            try {
                bitmap = decode(context.getResources().openRawResource(options.placeholderRes), options);
            } catch (IOException e) {
                LogUtil.log("ImageLoader", e.toString());
            }
        }
        return bitmap;
    }

    public void execute(Runnable task) {
        TASKS.execute(task);
    }

    private static void show(ImageView view, Bitmap bitmap, ImageOptions options) {
        if (bitmap != null)
            view.setImageBitmap(bitmap);
        else
            view.setImageResource(options.placeholderRes);
        if (options.animate)
            view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in));
    }

    /** The image asked for, or null when it can't be had. */
    private static Bitmap decode(Context context, ImageOptions options) {
        try {
            InputStream in;
            if (options.sourceType == 1)
                in = context.getContentResolver().openInputStream(
                        ContentUris.withAppendedId(ALBUM_ART, Long.parseLong(options.path)));
            else if ("assets".equals(options.scheme))
                in = context.getAssets().open(options.path);
            else if ("net".equals(options.scheme)) {
                HttpURLConnection connection = (HttpURLConnection) new URL(options.path).openConnection();
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                in = connection.getInputStream();
            } else
                in = new FileInputStream(options.path);
            return decode(in, options);
        } catch (Exception e) {
            LogUtil.log("ImageLoader", options.getKey() + ": " + e);
            return null;
        }
    }

    private static Bitmap decode(InputStream in, ImageOptions options) throws IOException {
        byte[] data = StreamUtil.readBytes(in);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inPreferredConfig = options.config != null ? options.config : Bitmap.Config.ARGB_8888;
        decode.inSampleSize = 1;
        if (options.width > 0 && options.height > 0)
            while (bounds.outWidth / (decode.inSampleSize * 2) >= options.width
                    && bounds.outHeight / (decode.inSampleSize * 2) >= options.height)
                decode.inSampleSize *= 2;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
        if (bitmap == null || options.width <= 0 || options.height <= 0)
            return bitmap;
        float scale = Math.min((float) options.width / bitmap.getWidth(), (float) options.height / bitmap.getHeight());
        if (scale >= 1)
            return bitmap;
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** loadBitmap is handed no Context; the running application's serves. */
    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
