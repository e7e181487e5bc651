package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache {
    // Entries are weighed in kilobytes, at least one each.
    @Override
    public final int sizeOf(Object key, Object value) {
        return Math.max(1, ((Bitmap) value).getAllocationByteCount() / 1024);
    }

    /**
     * Capacity i is in kilobytes, the unit sizeOf returns.
     */
    public BitmapLruCache(int i) {
        super(i);
    }
}
