package unnamed;

/**
 * A font family fetched from a provider: the request, a fallback request (or null), the fetch
 * strategy (0 blocking, 1 async), the timeout in ms (-1 for none) and a system family to use
 * meanwhile.
 */
public final class FontFamilyResult implements FontFamilyResolver {
    public final FontQuery request;
    public final FontQuery fallbackRequest;
    public final int strategy;
    public final int timeout;
    public final String systemFontFamilyName;

    public FontFamilyResult(FontQuery request, FontQuery fallbackRequest, int strategy, int timeout, String systemFontFamilyName) {
        this.request = request;
        this.fallbackRequest = fallbackRequest;
        this.strategy = strategy;
        this.timeout = timeout;
        this.systemFontFamilyName = systemFontFamilyName;
    }
}
