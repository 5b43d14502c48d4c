/*
 * Keeps one process-wide pair of Picasso instances built on the application context. On every
 * call, load picks one by the "save images" setting and rounds the image's corners with
 * RoundedCorners.
 */
package images;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * Loads station logos and group images with Picasso. cachedLoader keeps images in memory and in
 * filesDir/Imagenes (the "save images" setting); defaultLoader keeps nothing.
 */
public final class ImageLoader {
    public static ImageLoader instance;

    public final Context context;
    public final LruCache memoryCache;
    public final Picasso cachedLoader;
    public final Picasso defaultLoader;

    public ImageLoader(Context context) {
        this.context = context.getApplicationContext();
        memoryCache = new LruCache(this.context);
        // The disk cache is capped at 20L * 1024 * 1024 = 20,971,520 bytes.
        cachedLoader = new Picasso.Builder(this.context).memoryCache(memoryCache)
                .downloader(new OkHttp3Downloader(new File(this.context.getFilesDir(), "Imagenes"), 20L * 1024 * 1024))
                .build();
        // A memory cache of 1 byte can hold no bitmap.
        defaultLoader = new Picasso.Builder(this.context).memoryCache(new LruCache(1)).build();
    }

    /**
     * The first caller's context is reduced to the application context; the contexts of later
     * callers are not used.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * The image keeps the view's size; cornerRadius is in dp (0 for square corners).
     */
    public void load(String url, ImageView view, int cornerRadius) {
        Picasso picasso = settings.Settings.getInstance().saveImages(context) ? cachedLoader : defaultLoader;
        // Null and empty addresses both reach Picasso as null. The radius is converted from dp to
        // pixels: 8 dp at density 3.0 becomes 24 px.
        picasso.load(url == null || url.isEmpty() ? null : url)
                .transform(new RoundedCorners(cornerRadius * context.getResources().getDisplayMetrics().density))
                .into(view);
    }
}
