package unnamed;

/** Settings handed to the detail prefetcher: the screen width images are sized for and the asset cache. */
public final class WebRequest {
    public int widthPixels;
    public PublicAssetCache assetCache;


    // The same class also carries a web message posted by a page: its text and payload type
    // (0 string, 1 array buffer).
    public String text;
    public int type;

    public WebRequest() {}

    public WebRequest(String text) {
        this.text = text;
    }

    public String getData() {
        return text;
    }
}
