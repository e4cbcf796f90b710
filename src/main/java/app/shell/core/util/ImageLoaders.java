/*
 * Shows remote images in ImageViews. load answers from the memory cache at once; otherwise it
 * shows the placeholder, downloads and decodes on a pool of two threads, caches the bitmap and
 * posts it back to the main thread. The view's tag holds the last URL asked for, so a reused view
 * ignores a download that arrives late for an earlier URL. get and with return the static
 * instance, which stays null until something assigns it.
 */
package app.shell.core.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's image loader: downloads an image URL into an ImageView, shows the placeholder meanwhile,
 * and keeps decoded bitmaps in a memory cache.
 */
public class ImageLoaders {
    public static ImageLoaders instance;

    /** Decoded bitmaps by URL. */
    public static class MemoryCache {
        /**
         * The budget counts bytes, not entries: sizeOf charges each bitmap's byte count against 8
         * MiB, so one 1000x1000 ARGB_8888 bitmap (4,000,000 bytes) fills about half of it.
         */
        public final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public final MemoryCache memoryCache = new MemoryCache();
    private final int placeholderRes;
    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoaders(Application application, @DrawableRes int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }

    public static ImageLoaders get(Context context) {
        return instance;
    }

    public static ImageLoaders with(Context context) {
        return get(context);
    }

    public void load(String url, ImageView view) {
        if (view == null) {
            return;
        }
        // The tag is set before any early return, so a pending download for an earlier URL no
        // longer matches this view.
        view.setTag(url);
        Bitmap cached = url == null ? null : memoryCache.lruCache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        view.setImageResource(placeholderRes);
        if (url == null || url.isEmpty()) {
            return;
        }
        executor.execute(() -> {
            Bitmap bitmap = download(url);
            if (bitmap == null) {
                return;
            }
            memoryCache.lruCache.put(url, bitmap);
            mainHandler.post(() -> {
                // If the view was given another URL meanwhile, the bitmap is not shown here, but
                // it is still cached under its own URL.
                if (url.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }

    private Bitmap download(String url) {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream stream = response.body().byteStream()) {
                return BitmapFactory.decodeStream(stream);
            }
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
