/*
 * Holds Cache-Control directives as final fields and renders them back into a header value.
 * toString returns the header value given to the constructor, or builds one from the fields in a
 * fixed order and keeps it in headerValue. contains splits that rendered string on commas to test
 * for a directive name.
 */
package unnamed;

/**
 * Cache-Control directives. Seconds are -1 when absent. toString renders the header value
 * ("" when nothing is set).
 */
public final class CacheControl {
    public final boolean noCache;
    public final boolean noStore;
    public final int maxAgeSeconds;
    public final int sMaxAgeSeconds;
    public final boolean isPrivate;
    public final boolean isPublic;
    public final boolean mustRevalidate;
    public final int maxStaleSeconds;
    public final int minFreshSeconds;
    public final boolean onlyIfCached;
    public final boolean noTransform;
    public final boolean immutable;
    /**
     * Null until toString first builds it; a non-null value from the constructor is returned as
     * is, without being rebuilt from the fields.
     */
    private String headerValue;

    public CacheControl(boolean noCache, boolean noStore, int maxAgeSeconds, int sMaxAgeSeconds, boolean isPrivate,
                        boolean isPublic, boolean mustRevalidate, int maxStaleSeconds, int minFreshSeconds,
                        boolean onlyIfCached, boolean noTransform, boolean immutable, String headerValue) {
        this.noCache = noCache;
        this.noStore = noStore;
        this.maxAgeSeconds = maxAgeSeconds;
        this.sMaxAgeSeconds = sMaxAgeSeconds;
        this.isPrivate = isPrivate;
        this.isPublic = isPublic;
        this.mustRevalidate = mustRevalidate;
        this.maxStaleSeconds = maxStaleSeconds;
        this.minFreshSeconds = minFreshSeconds;
        this.onlyIfCached = onlyIfCached;
        this.noTransform = noTransform;
        this.immutable = immutable;
        this.headerValue = headerValue;
    }

    /**
     * Compares the directive name, case-insensitively and with any "=value" dropped, against each
     * comma-separated part of toString(); for "max-age=60, public", contains("MAX-AGE") is true
     * and contains("60") is false.
     */
    public boolean contains(String directive) {
        for (String part : toString().split(",")) {
            String name = part.trim();
            int equals = name.indexOf('=');
            if ((equals == -1 ? name : name.substring(0, equals)).equalsIgnoreCase(directive)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String result = headerValue;
        // The fields are rendered only when no value was supplied or built earlier.
        if (result == null) {
            StringBuilder out = new StringBuilder();
            if (noCache) out.append("no-cache, ");
            if (noStore) out.append("no-store, ");
            if (maxAgeSeconds != -1) out.append("max-age=").append(maxAgeSeconds).append(", ");
            if (sMaxAgeSeconds != -1) out.append("s-maxage=").append(sMaxAgeSeconds).append(", ");
            if (isPrivate) out.append("private, ");
            if (isPublic) out.append("public, ");
            if (mustRevalidate) out.append("must-revalidate, ");
            if (maxStaleSeconds != -1) out.append("max-stale=").append(maxStaleSeconds).append(", ");
            if (minFreshSeconds != -1) out.append("min-fresh=").append(minFreshSeconds).append(", ");
            if (onlyIfCached) out.append("only-if-cached, ");
            if (noTransform) out.append("no-transform, ");
            if (immutable) out.append("immutable, ");
            // Each directive is appended with a trailing ", ", so the last two characters are cut;
            // noStore with max-age 60 yields "no-store, max-age=60", and no directives leaves "".
            if (out.length() > 0) {
                out.setLength(out.length() - 2);
            }
            result = out.toString();
            // The built string, "" included, is kept so later toString and contains calls skip
            // rebuilding.
            headerValue = result;
        }
        return result;
    }
}
