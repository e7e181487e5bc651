/*
 * Loads images into ImageViews using an in-memory bitmap cache and one background request per
 * image. displayImage works out a sized URL key and serves it from the memory cache if it is
 * there. Otherwise it may show a smaller cached thumbnail as a placeholder, queues the view under
 * the key, and starts one ImageTask on the decode executor per key. viewsByUrl maps each pending
 * key to weak references of the views waiting for it, and urlByView records which key each view is
 * showing. release shuts everything down and clears all state.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ImageLoader {
    public final PublicAssetCache source;
    public final ExecutorService fetchExecutor;
    public final ExecutorService decodeExecutor;
    public final ExecutorService prefetchExecutor;
    public final ExecutorService resizeExecutor;
    public final BitmapLruCache memoryCache;
    /**
     * When a key is present here, displayImage adds the view to the key's list instead of starting
     * another task.
     */
    public final HashMap viewsByUrl;
    /**
     * Keys are held weakly, so a view dropped elsewhere is not kept reachable through this map.
     */
    public final WeakHashMap urlByView;
    /**
     * Set by release; after that displayImage clears views rather than loading them.
     */
    public boolean released;
    public final int maxSize;
    public final Handler mainHandler;

    public ImageLoader(PublicAssetCache source) {
        this(source, 1000);
    }

    public ImageLoader(PublicAssetCache source, int outputSize) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.fetchExecutor = Executors.newFixedThreadPool(4);
        this.decodeExecutor = Executors.newFixedThreadPool(2);
        this.prefetchExecutor = Executors.newFixedThreadPool(4);
        this.resizeExecutor = Executors.newFixedThreadPool(2);

        long maxMemory = Runtime.getRuntime().maxMemory();
        // The limit is a twelfth of the maximum heap divided by 1024, capped at 16384. A 256 MiB
        // heap gives 268435456/1024/12 = 21845, so 16384 is used; a 128 MiB heap gives 10922.
        this.memoryCache = new BitmapLruCache((int)Math.min(16384L, maxMemory / 1024L / 12L));

        this.viewsByUrl = new HashMap();
        this.urlByView = new WeakHashMap();
        this.source = source;
        // Clamped to the range 1000 to 2560: 500 becomes 1000 and 4000 becomes 2560.
        this.maxSize = Math.max(1000, Math.min(2560, outputSize));
    }

    /**
     * shutdownNow interrupts running tasks, and every pending main-thread post on the handler is
     * dropped before the maps and the cache are emptied.
     */
    public final void release() {
        this.released = true;
        this.decodeExecutor.shutdownNow();
        this.prefetchExecutor.shutdownNow();
        this.resizeExecutor.shutdownNow();
        this.fetchExecutor.shutdownNow();
        this.mainHandler.removeCallbacksAndMessages((Object)null);
        this.viewsByUrl.clear();
        this.urlByView.clear();
        this.memoryCache.evictAll();
    }

    /**
     * Returns null for a null entry, for a size that is not positive or above 16,000,000 pixels,
     * or for any decode exception. The first decode pass only reads the bounds.
     */
    public final android.graphics.Bitmap decodeBitmap(CacheEntry entry) {
        if (entry == null) return null;
        try {
            byte[] data = (byte[]) entry.value;
            android.graphics.BitmapFactory.Options size = new android.graphics.BitmapFactory.Options();
            size.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, size);
            if (size.outWidth >= 1 && size.outHeight >= 1 &&
                (long)size.outWidth * (long)size.outHeight <= 16000000L) {
                size.inJustDecodeBounds = false;
                size.inSampleSize = 1;
                // Doubles the sample size until both sides fit within maxSize. A 4000x3000 image
                // with maxSize 1000 goes 1, 2, 4 and decodes at 1000x750.
                while (size.outWidth / size.inSampleSize > this.maxSize ||
                       size.outHeight / size.inSampleSize > this.maxSize) {
                    size.inSampleSize *= 2;
                }
                return android.graphics.BitmapFactory.decodeByteArray(data, 0, data.length, size);
            }
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public final void displayImage(ImageView imageView, String rawUrl, int desiredWidth, boolean allowFullSize) {
        String key = Accounts.sizedUrl(desiredWidth, rawUrl);
        String thumbUrl = null;

        HashMap viewsByUrl = this.viewsByUrl;
        WeakHashMap urlByView = this.urlByView;

        // Does nothing only when the view's tag is already this key, it has a drawable, and it
        // either shows that key or has the key in flight. A null key always goes on.
        if (key == null || !key.equals(imageView.getTag()) || imageView.getDrawable() == null || (!key.equals(urlByView.get(imageView)) && !viewsByUrl.containsKey(key))) {
            boolean sameTag = false;
            if (key != null) {
                sameTag = key.equals(imageView.getTag());
            }

            imageView.setTag(key);
            Bitmap placeholder = null;
            // A view switching to a different key loses its old image and its record. A view asked
            // again for the same key keeps what it shows.
            if (!sameTag) {
                imageView.setImageDrawable((android.graphics.drawable.Drawable)null);
                urlByView.remove(imageView);
            }

            if (key != null && !this.released) {
                LruCache cache = this.memoryCache;
                Bitmap cached = (Bitmap)cache.get(key);
                if (cached != null) {
                    imageView.setImageBitmap(cached);
                    urlByView.put(imageView, key);
                    ShimmerDrawable.clearBackgroundShimmer(imageView, true);
                    return;
                }

                // Full-size loads look for a cached 384-wide version as placeholder, loads of
                // width 384 or more look for a 128-wide one, and smaller loads get none.
                if (allowFullSize) {
                    thumbUrl = Accounts.sizedUrl(384, rawUrl);
                } else if (desiredWidth >= 384) {
                    thumbUrl = Accounts.sizedUrl(128, rawUrl);
                }

                if (thumbUrl != null) {
                    placeholder = (Bitmap)cache.get(thumbUrl);
                }

                // The placeholder is shown only over an empty view, so a repeat request for the
                // same key keeps its current image.
                if (placeholder != null && imageView.getDrawable() == null) {
                    imageView.setImageBitmap(placeholder);
                    ShimmerDrawable.clearBackgroundShimmer(imageView, true);
                }

                // For a key already in flight, stale references are pruned and the view is added
                // at most once; no second task starts.
                List waitingViews = (List)viewsByUrl.get(key);
                if (waitingViews != null) {
                    Iterator iterator = waitingViews.iterator();

                    while(iterator.hasNext()) {
                        WeakReference reference = (WeakReference)iterator.next();
                        ImageView waitingView = (ImageView)reference.get();
                        if (waitingView == null) {
                            iterator.remove();
                        } else if (waitingView == imageView) {
                            return;
                        }
                    }

                    waitingViews.add(new WeakReference(imageView));
                    return;
                }

                ArrayList views = new ArrayList();
                views.add(new WeakReference(imageView));
                viewsByUrl.put(key, views);
                // The first requester creates the waiting list and the single ImageTask for the
                // key, passing along the thumbnail URL and placeholder.
                ImageTask task = new ImageTask(this, key, thumbUrl, allowFullSize, placeholder);
                this.decodeExecutor.execute(task);
                return;
            }

            // A null key or a released loader leaves the view empty.
            imageView.setImageDrawable((android.graphics.drawable.Drawable)null);
        }
    }

    public final void cancelAll() {
        // Same as release, so after this displayImage only clears views.
        release();
    }

    public final void load(ImageView imageView, String rawUrl, int desiredWidth, boolean allowFullSize) {
        displayImage(imageView, rawUrl, desiredWidth, allowFullSize);
    }
}
