package unnamed;

/**
 * A public asset as PublicAssetCache returns it: the body bytes, the media type without
 * parameters and the Cache-Control header it was served with. The body is read under the names
 * bytes, value and body.
 */
public final class CacheEntry {
    public final Object bytes;
    public final Object value;
    public final Object body;
    public final Object mimeType;
    public final Object cacheControl;
    public final int kind;
    public final boolean revalidated;

    public CacheEntry(byte[] bytes, String mimeType, String cacheControl, int kind, boolean revalidated) {
        this.bytes = bytes;
        this.value = bytes;
        this.body = bytes;
        this.mimeType = mimeType;
        this.cacheControl = cacheControl;
        this.kind = kind;
        this.revalidated = revalidated;
    }
}
