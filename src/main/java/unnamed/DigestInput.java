package unnamed;

/**
 * A request URL as the cache keys it: the MD5 of url.
 */
public final class DigestInput extends RequestUrl {
    public final String url;

    public DigestInput(String url) {
        super(url);
        this.url = url;
    }
}
