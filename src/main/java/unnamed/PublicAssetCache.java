/*
 * Fetches public web-build assets (hashed static chunks, CSS, fonts and resized images) from one
 * origin. It uses an HTTP client backed by a disk cache and accepts only URLs that pass
 * isSafeAssetUrl and responses that pass isCacheableResponse. getInstance lazily creates one
 * shared instance. loadAsset makes one synchronous GET and returns the body with its content type
 * and Cache-Control header. probeImageLength issues a call tracked in activeCalls, where
 * cancelAllCalls can reach it. Once close sets closed, both fetch methods return without
 * requesting.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayDeque;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class PublicAssetCache implements AutoCloseable {
    /**
     * Accepts paths like /_next/static/chunks/main-0123abcd.js. The path needs a chunks, css or
     * media directory and a name ending in at least eight lowercase hex digits. An optional .p and
     * a js, css or woff2 extension follow. The pattern must match the whole relative path, so any
     * trailing text fails.
     */
    public static final Pattern NEXT_ASSET_PATTERN = Pattern.compile(
            "/_next/static/(?:chunks|css|media)/[A-Za-z0-9_./%\\[\\]-]*[a-f0-9]{8,}(?:\\.p)?\\.(?:js|css|woff2)"
    );
    public static PublicAssetCache instance;
    /**
     * Shared by all instances: one daemon thread that runs the per-call tasks submitted by
     * cancelAllCalls.
     */
    public static final ExecutorService workerPool = Executors.newSingleThreadExecutor(new NamedDaemonThreadFactory(3));
    public final ExecutorService fetchExecutor = Executors.newSingleThreadExecutor();
    /**
     * Calls currently executing inside probeImageLength. It is a concurrent set because
     * cancelAllCalls iterates it while fetches add and remove entries.
     */
    public final ConcurrentHashMap.KeySetView<Call, Boolean> activeCalls = ConcurrentHashMap.newKeySet();
    public final String baseUrl;
    public final DiskCache diskCache;
    public final HttpClient client;
    /**
     * Volatile, so a close on one thread is seen by fetches that check it on other threads.
     */
    public volatile boolean closed;

    static {
        Pattern.compile("(?:src|href)=[\"'](/_next/static/[^\"'<> ]+)[\"']");
    }

    public PublicAssetCache(File cacheDir) {
        baseUrl = ApiClient.origin("https://cd.example");
        // Parses the origin only so an invalid URI fails fast with IllegalArgumentException.
        URI.create(baseUrl);
        diskCache = new DiskCache(cacheDir);
        HttpClientBuilder builder = ClientProvider.shared.newBuilder();
        builder.dispatcher = new BackendRequest(5);
        builder.cache = diskCache;
        // Redirects are not followed, so a 3xx response is rejected later by the 200 status check
        // instead of being chased to another location.
        builder.followRedirects = false;
        builder.followSslRedirects = false;
        builder.connectTimeout(6000L, TimeUnit.MILLISECONDS);
        builder.readTimeoutMillis = Durations.toMillis(6000L, TimeUnit.MILLISECONDS);
        builder.callTimeoutMillis = Durations.toMillis(12000L, TimeUnit.MILLISECONDS);
        CacheControlInterceptor interceptor = new CacheControlInterceptor(this);
        builder.networkInterceptors.add(interceptor);
        client = new HttpClient(builder);
        HttpClientBuilder builderWithoutCache = client.newBuilder();
        builderWithoutCache.cache = null;
        new HttpClient(builderWithoutCache);
    }

    /**
     * Returns false on the first failed check. Any exception also yields false, such as a
     * malformed URI, a missing scheme or path, or bad percent-encoding in the query.
     */
    public static boolean isSafeAssetUrl(String candidateUrl, String baseUrl) {
        try {
            URI candidate = URI.create(candidateUrl);
            URI base = URI.create(baseUrl);
            // Scheme and authority must equal the base exactly, and user-info or a fragment in the
            // candidate disqualifies it.
            if (!base.getScheme().equals(candidate.getScheme())
                    || !base.getRawAuthority().equals(candidate.getRawAuthority())
                    || candidate.getRawUserInfo() != null
                    || candidate.getRawFragment() != null) {
                return false;
            }
            String path = candidate.getRawPath();
            String basePath = base.getRawPath() == null ? "" : base.getRawPath();
            if (!path.startsWith(basePath)) {
                return false;
            }
            // relative is the raw path after the base path; the query is not part of it.
            String relative = path.substring(basePath.length());
            // Only %5B and %5D may appear escaped. Once they are restored, any remaining % is some
            // other escape and is refused, as are .., backslashes and encoded slashes.
            String withoutBrackets = relative
                    .replaceAll("(?i)%5b", "[")
                    .replaceAll("(?i)%5d", "]");
            if (withoutBrackets.contains("%")
                    || relative.contains("..")
                    || relative.contains("\\")
                    || relative.toLowerCase(java.util.Locale.ROOT).contains("%2f")) {
                return false;
            }
            // Hashed static assets must carry no query string at all.
            if (NEXT_ASSET_PATTERN.matcher(relative).matches()) {
                return candidate.getRawQuery() == null;
            }
            // Otherwise the only accepted path is /_next/image, and it requires a query.
            if (!"/_next/image".equals(relative) || candidate.getRawQuery() == null) {
                return false;
            }
            // Example: url=%2Fmedia%2Fhero.png&w=640&q=75 decodes to /media/hero.png, an allowed
            // width and quality 75, so it passes. A repeated key, a pair without =, an unknown key
            // or a width such as 500 fails.
            Set<String> keys = new LinkedHashSet<>();
            for (String pair : candidate.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts.length != 2 || !keys.add(parts[0])) {
                    return false;
                }
                String value = URLDecoder.decode(parts[1], "UTF-8");
                if (parts[0].equals("url")
                        ? !(value.matches("/media/[A-Za-z0-9_-]+\\.(webp|png|jpg|jpeg)")
                        || value.matches("/brand/(?:[A-Za-z0-9_-]+/)*[A-Za-z0-9_-]+\\.(webp|png)"))
                        : parts[0].equals("w")
                        ? !value.matches("32|48|64|96|128|256|384|640|750|828|1080|1200|1920")
                        : !(parts[0].equals("q") && value.equals("75"))) {
                    return false;
                }
            }
            // All three keys must be present; since duplicates were already rejected, the query
            // holds exactly url, w and q.
            return keys.size() == 3 && keys.contains("url") && keys.contains("w") && keys.contains("q");
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * The limit applies to the running total. With maxBytes 10000, a first 8192-byte read is kept,
     * and a second one (16384 in total) throws before it is written. A body of exactly maxBytes is
     * accepted, and the stream is left open for the caller.
     */
    public static byte[] readBytesUpTo(InputStream stream, int maxBytes) throws IOException {
        try (ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            byte[] chunk = new byte[8192];
            int read;
            while ((read = stream.read(chunk)) != -1) {
                if (output.size() + read > maxBytes) {
                    throw new IOException("Public asset too large");
                }
                output.write(chunk, 0, read);
            }
            return output.toByteArray();
        }
    }

    /**
     * Creates the shared instance on first use; once it exists, the cacheDir of later calls is
     * ignored.
     */
    public static synchronized PublicAssetCache getInstance(File cacheDir) {
        PublicAssetCache current = instance;
        if (current == null) {
            current = new PublicAssetCache(cacheDir);
            instance = current;
        }
        return current;
    }

    @Override
    public void close() {
        // Set first, so fetches that start after this point return early instead of issuing
        // requests.
        closed = true;
        cancelAllCalls();
        fetchExecutor.shutdownNow();
        BackendRequest dispatcher = this.client.dispatcher;
        // Cancel queued and running asynchronous calls, then running synchronous calls.
        synchronized (dispatcher) {
            for (Object call : (ArrayDeque) dispatcher.readyAsyncCalls) {
                ((AsyncCall) call).call.cancel();
            }
            for (Object call : (ArrayDeque) dispatcher.runningAsyncCalls) {
                ((AsyncCall) call).call.cancel();
            }
            for (Object call : (ArrayDeque) dispatcher.runningSyncCalls) {
                ((Call) call).cancel();
            }
        }
        try {
            // Failures while closing the disk cache are swallowed, so this step never makes close
            // throw.
            diskCache.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Rejects unless all of these hold: the URL is safe and the status is 200. No cookie is set,
     * and Vary names neither cookie, authorization nor *. Cache-Control contains public but
     * neither private nor no-store.
     */
    public boolean isCacheableResponse(String url, HttpResponse response) {
        String cacheControl = response.header("Cache-Control", "").toLowerCase(java.util.Locale.ROOT);
        if (!isSafeAssetUrl(url, baseUrl)
                || response.code != 200
                || response.header("Set-Cookie", null) != null
                || response.header("Vary", "").toLowerCase(java.util.Locale.ROOT).matches(".*(cookie|authorization).*")
                || response.header("Vary", "").contains("*")
                || !cacheControl.contains("public")
                || cacheControl.contains("private")
                || cacheControl.contains("no-store")) {
            return false;
        }
        // Only the media type before any parameters is compared. For example, text/javascript;
        // charset=utf-8 becomes text/javascript and is accepted for a .js URL.
        String contentType = response.header("Content-Type", "").split(";")[0].trim().toLowerCase(java.util.Locale.ROOT);
        if (url.contains("/_next/image?")) {
            return contentType.matches("image/(webp|jpeg|png|avif)");
        }
        if (url.endsWith(".css")) {
            return contentType.equals("text/css");
        }
        if (url.endsWith(".js")) {
            return contentType.equals("application/javascript") || contentType.equals("text/javascript");
        }
        // A URL that is neither an image nor .css nor .js must be a .woff2 font with a font
        // content type.
        return url.endsWith(".woff2")
                && (contentType.equals("font/woff2") || contentType.equals("application/font-woff2"));
    }

    /**
     * Walks a weakly consistent view of activeCalls and submits one CallbackRunnable per call to
     * the shared worker thread, returning without waiting for them.
     */
    public void cancelAllCalls() {
        for (Call call : activeCalls) {
            Objects.requireNonNull(call);
            workerPool.execute(new CallbackRunnable(call, 0));
        }
    }

    /**
     * Returns null when closed, when the URL is unsafe, or when the response fails the status,
     * body or cacheability checks. A body over 4,000,000 bytes raises IOException from
     * readBytesUpTo.
     */
    public CacheEntry loadAsset(String url, boolean highPriority, boolean persistentCache) throws IOException {
        if (closed || !isSafeAssetUrl(url, baseUrl)) {
            return null;
        }
        RequestBuilder bldr = new RequestBuilder();
        bldr.url(url);
        bldr.method("GET", null);
        bldr.header("User-Agent", "SampleAndroid/PublicAssets");
        // Image URLs ask for WebP first and accept any other image type at lower preference.
        String accept = url.contains("/_next/image?")
                ? "image/webp,image/*;q=0.8"
                : "*/*";
        bldr.header("Accept", accept);
        if (highPriority) {
            // Seven days is 604800 seconds; without persistentCache, maxAge is -1.
            int maxAge = persistentCache ? (int) TimeUnit.DAYS.toSeconds(7L) : -1;
            CacheControl cacheControl = new CacheControl(false, false, -1, -1,
                    false, false, false, maxAge, -1, true,
                    false, false, null);
            String cacheControlHeader = cacheControl.toString();
            // An empty rendered header removes Cache-Control instead of sending a blank value.
            if (cacheControlHeader.length() == 0) {
                ((HeadersBuilder) bldr.headers).removeAll("Cache-Control");
            } else {
                bldr.header("Cache-Control", cacheControlHeader);
            }
        }
        BuiltRequest request = new BuiltRequest(bldr);
        // try-with-resources closes the response and its body on every return path and on
        // exceptions.
        try (HttpResponse response = new Call(this.client, request).execute()) {
            if (response.code != 200
                    || response.body == null
                    || !isCacheableResponse(url, response)) {
                return null;
            }
            byte[] bytes = PublicAssetCache.readBytesUpTo(response.body.byteStream(), 4000000);
            String contentTypeRaw = response.headers.get("Content-Type");
            if (contentTypeRaw == null) contentTypeRaw = "";
            // Unlike in isCacheableResponse, the stored type keeps its original case and any
            // surrounding spaces.
            String contentType = contentTypeRaw.split(";")[0];
            String cacheControlHeaderRaw = response.headers.get("Cache-Control");
            if (cacheControlHeaderRaw == null) cacheControlHeaderRaw = "";
            if (response.priorResponse != null) {
                HttpResponse hResponse = response.cacheResponse;
            }
            CacheEntry result = new CacheEntry(bytes, contentType, cacheControlHeaderRaw, 10, false);
            return result;
        }
    }

    /**
     * Safe image URLs on the fixed origin have that origin replaced with baseUrl; any other URL is
     * returned unchanged.
     */
    public String normalizeImageUrl(String url) {
        // 18 is the length of the origin prefix "https://cd.example"
        return !isSafeAssetUrl(url, "https://cd.example") || !url.contains("/_next/image?")
                ? url
                : this.baseUrl + url.substring(18);
    }

    /**
     * Returns 0 unless all of these hold: the instance is open and should304 is true. The URL must
     * be a safe image URL, estimatedLength positive, and loadAsset must have returned null, a
     * check that itself makes a full request. Otherwise it downloads the image again and returns
     * its byte count.
     */
    public int probeImageLength(String url, java.util.function.BooleanSupplier should304, int estimatedLength) throws IOException {
        if (closed || !should304.getAsBoolean() || !isSafeAssetUrl(url, baseUrl) || !url.contains("/_next/image?") || estimatedLength <= 0 || loadAsset(url, true, false) != null) {
            return 0;
        }
        HttpClient client = this.client;
        RequestBuilder bldr = new RequestBuilder();
        bldr.url(url);
        bldr.method("GET", null);
        bldr.header("User-Agent", "SampleAndroid/PublicAssets");
        bldr.header("Accept", "image/webp,image/*;q=0.8");
        BuiltRequest bldReq = new BuiltRequest(bldr);
        Call call2 = new Call(client, bldReq);
        // The call is registered before should304 is checked again, so cancelAllCalls can reach
        // it. If should304 has turned false by then, the call is cancelled and 0 is returned.
        this.activeCalls.add(call2);
        try {
            if (!should304.getAsBoolean()) {
                call2.cancel();
                return 0;
            }
            try (HttpResponse response = call2.execute()) {
                if (response.code != 200
                        || response.body == null
                        || !isCacheableResponse(url, response)) {
                    return 0;
                }
                // The read is capped at the smaller of estimatedLength and 4,000,000, so an
                // estimate of 5,000,000 is capped at 4,000,000. A longer body throws IOException
                // instead of returning a length.
                byte[] readBytesUpTo = PublicAssetCache.readBytesUpTo(response.body.byteStream(), Math.min(estimatedLength, 4000000));
                return readBytesUpTo.length;
            }
        } finally {
            // Removed in finally, even on exceptions, so activeCalls holds only calls still in
            // progress.
            this.activeCalls.remove(call2);
        }
    }
}
