/*
 * Sends requests to one service origin through a single HTTP client that uses no proxy and follows
 * no redirects, adding stored cookies and fixed headers after checking the path and, where asked,
 * the signed-in account key. execute is the main JSON route and records every call it sends
 * through Analytics; get, requestChecked and fetchMenuPage go through it, while
 * resolveCampaignLink, downloadAttachment and upload build their own requests. All instances share
 * the cancelled flag's role and a requestCount generation: each request reads the generation
 * before sending and passes it, in a StateCheck, to cookieStore.sendWhen with the reply's
 * Set-Cookie values. cancel sets the flag once, bumps the generation and queues pending calls on
 * the shared single-thread executor.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class ApiClient {
    /**
     * Byte cap for JSON replies in execute and upload; the check runs before each write, so a body
     * of exactly 2,000,000 bytes is read and one more byte throws "Response too large".
     */
    private static final long RESPONSE_READ_LIMIT = 2000000;
    /**
     * Cap for downloadAttachment: 5 * 1024 * 1024 = 5,242,880 bytes, checked the same way as the
     * JSON cap.
     */
    private static final long ATTACHMENT_READ_LIMIT = 5 * 1024 * 1024;
    /**
     * Static, so every ApiClient shares one worker thread; the BackgroundTask jobs from
     * notifyPendingCalls and cancel run one at a time in the order they are submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor(new SimpleThreadFactory(1));

    public final String baseUrl;
    /**
     * Supplies the Cookie header for each target URL and receives Set-Cookie values; the HTTP
     * client's own cookie jar is disabled, so this is the only cookie path.
     */
    public final RequestSender cookieStore;
    public final HttpClient httpClient;
    /**
     * Generation number: notifyPendingCalls increments it, and each request captures it before
     * sending so the StateCheck carries the generation the request started in.
     */
    public final AtomicInteger requestCount = new AtomicInteger();
    /**
     * Set once by cancel and never cleared here; the request methods test it first and return null
     * with "Request cancelled".
     */
    public final AtomicBoolean cancelled = new AtomicBoolean();

    /**
     * The one place that picks a service origin: the system property valrero.origin (set by the start
     * command and the tests to the backend stand-in) or else the given production origin.
     */
    public static String origin(String production) {
        String override = System.getProperty("valrero.origin");
        // An empty property counts as unset, so the production origin is used.
        return override == null || override.isEmpty() ? production : override;
    }

    public ApiClient(TelemetryStore store) {
        // Defaults to a 15,000 ms limit applied to the whole call, the connect and each read.
        this(origin("https://fortuna.example"), store, 15000);
    }

    public ApiClient(String base, RequestSender store, int timeout) {
        URI origin = URI.create(base);
        if (!"https://fortuna.example".equals(base) && (!"http".equals(origin.getScheme()) || !"127.0.0.1".equals(origin.getHost()))) {
            Logger2.rejectInvalid("API origin");
        }
        baseUrl = base;
        cookieStore = store;
        HttpClientBuilder builder = new HttpClientBuilder();
        builder.proxy = null;
        // Cookies are neither stored nor sent by the client itself; each method adds them from
        // cookieStore.
        builder.cookieJar = ByteStrings.NONE;
        // Redirects are not followed, so resolveCampaignLink receives the 3xx answer and can read
        // its Location.
        builder.followRedirects = false;
        builder.followSslRedirects = false;
        builder.retryOnConnectionFailure = false;
        builder.callTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.connectTimeout = Durations.toDuration(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout = Durations.toDuration(timeout, TimeUnit.MILLISECONDS);
        HttpClient httpClient = new HttpClient(builder);
        this.httpClient = httpClient;
    }

    /**
     * Plain GET with no body, idempotency key or account check; execute builds the attribution
     * itself because null is passed.
     */
    public final ApiResponse get(String path) throws IOException { return execute("GET", path, null, null, null, null); }

    /**
     * Asks the server where a short campaign link points without following it, and returns the
     * absolute destination only when SiteUrls.isSiteHost accepts it.
     */
    public final String resolveCampaignLink(String path) throws IOException {
        if (cancelled.get()) {
            Logger2.reportMessage("Request cancelled");
            return null;
        }
        int generation = requestCount.get();
        // Accepts "/", an optional "r/", exactly two letters or digits and an optional query with
        // no fragment; "/r/Ab?x=1" passes, "/abc" and "/Ab#x" do not.
        if (!path.matches("/(?:r/)?[A-Za-z0-9]{2}(?:\\?[^#]*)?")) {
            Logger2.rejectInvalid("Campaign link");
            return null;
        }
        String target = StringUtil.buildUrl(new StringBuilder(), baseUrl, path);
        RequestBuilder2 builder = new RequestBuilder2();
        builder.url(target);
        builder.header("User-Agent", "PrizelyAndroidNative/1.9.18");
        builder.header("Cache-Control", "no-store");
        String cookies = cookieStore.lookup(target);
        if (cookies != null) {
            builder.header("Cookie", cookies);
        }
        HttpCall call = new HttpCall(httpClient, new BuiltRequest(builder));
        try (HttpResponse response = call.execute()) {
            // Set-Cookie values are handed over, tagged 2, before the status is checked, so a
            // non-redirect answer still updates cookies before it throws.
            cookieStore.sendWhen(target, response.headers.values("Set-Cookie"), new StateCheck(this, generation, 2));
            String location = response.headers.get("Location");
            // Only a 3xx answer with a Location header continues; a 200, or a 302 with no
            // Location, throws.
            if (response.statusCode < 300 || response.statusCode >= 400 || location == null) {
                throw new IOException("This promotion link is unavailable.");
            }
            // Location is resolved against the fixed site origin, not baseUrl. A relative "/p/1"
            // becomes absolute on that host even when baseUrl is loopback.
            URI destination = URI.create("https://fortuna.example" + path).resolve(location);
            // A Location on any host that isSiteHost rejects throws instead of returning.
            if (SiteUrls.isSiteHost(destination.toString())) {
                return destination.toString();
            }
            throw new IOException("This promotion link is not a Prizely destination.");
        }
    }

    public final ApiResponse requestChecked(String method, String path, JSONObject body, String key, String accountKey) throws IOException {
        // An empty accountKey is always refused; a matching one is passed on as expectedAccount,
        // so execute checks it again against the cookies for the actual target URL.
        if (!accountKey.isEmpty() && accountKey.equals(accountKey())) {
            return execute(method, path, body, key, accountKey, null);
        }
        Logger2.reportMessage("Your account changed. Review this request again.");
        return null;
    }

    /**
     * Reads the account key from the cookies stored for the origin root, so it changes as soon as
     * cookieStore stores a different session.
     */
    public final String accountKey() { return Accounts.keyOf(cookieStore.lookup(baseUrl + "/")); }

    /** The signed-in account key, under the names other screens use. */
    public final String current() { return accountKey(); }

    public final String value() { return accountKey(); }

    public final void close() { cancel(); }

    public final void cancel() {
        // compareAndSet lets only the first call proceed; later calls and close return at once.
        if (!cancelled.compareAndSet(false, true)) {
            return;
        }
        notifyPendingCalls();
        // Queued after the call-list task from notifyPendingCalls, so on the single worker thread
        // it runs after that task.
        executor.execute(new BackgroundTask(4, this));
    }

    public final void notifyPendingCalls() {
        // Bumped first, so requests already in flight hold an older generation than requestCount
        // from here on.
        requestCount.incrementAndGet();
        // Snapshot queued calls, then running calls, and hand them to the executor.
        CallDispatcher dispatcher = httpClient.dispatcher;
        List queued;
        // Each dispatcher lock is held only while copying its deques; calls enqueued after the
        // copy are not in the list.
        synchronized (dispatcher) {
            ArrayDeque readyCalls = (ArrayDeque) dispatcher.readyCalls;
            ArrayList mapped = new ArrayList<>(CollectionSizes.sizeOrDefault(readyCalls));
            for (QueuedCall queuedCall : (ArrayDeque<QueuedCall>) readyCalls) {
                mapped.add(queuedCall.call);
            }
            queued = Collections.unmodifiableList(mapped);
        }
        ArrayList calls = new ArrayList<>(queued);
        CallDispatcher runningDispatcher = httpClient.dispatcher;
        List running;
        synchronized (runningDispatcher) {
            ArrayDeque directCalls = (ArrayDeque) runningDispatcher.runningDirectCalls;
            ArrayDeque asyncCalls = (ArrayDeque) runningDispatcher.runningAsyncCalls;
            ArrayList mappedAsync = new ArrayList<>(CollectionSizes.sizeOrDefault(asyncCalls));
            for (QueuedCall queuedCall : (ArrayDeque<QueuedCall>) asyncCalls) {
                mappedAsync.add(queuedCall.call);
            }
            // Running calls are the direct calls followed by the inner call of each running async
            // entry.
            running = Collections.unmodifiableList(ListConcat.plus(directCalls, mappedAsync));
        }
        calls.addAll(running);
        // The task receives queued calls first, then running ones.
        executor.execute(new BackgroundTask(5, calls));
    }

    public final AccountKey downloadAttachment(String path, String accountState) throws IOException {
        if (cancelled.get()) {
            Logger2.reportMessage("Request cancelled");
            return null;
        }
        // Requires exactly 20 uppercase hex characters after both "SUP-" and "EVD-"; lowercase hex
        // is refused.
        if (!path.matches("/api/v1/support-cases/SUP-[A-F0-9]{20}/attachments/EVD-[A-F0-9]{20}")) {
            Logger2.reportMessage("Invalid attachment link");
            return null;
        }
        // The caller's account state must be non-empty and match the current cookie account before
        // anything is sent.
        if (accountState.isEmpty() || !accountState.equals(accountKey())) {
            Logger2.reportMessage("Sign in to the same account to view this file.");
            return null;
        }
        RequestBuilder2 builder = new RequestBuilder2();
        builder.url(baseUrl + path);
        builder.header("Cookie", cookieStore.lookup(baseUrl + path));
        builder.header("Cache-Control", "no-store");
        builder.method("GET", null);
        try (HttpResponse response = new HttpCall(httpClient, new BuiltRequest(builder)).execute()) {
            String type = response.headers.get("Content-Type");
            if (type == null) {
                type = "";
            }
            // Drops parameters so "image/png; charset=x" compares as "image/png"; the comparison
            // is case-sensitive, so "Image/PNG" is refused.
            type = type.split(";", 2)[0];
            // Only a successful answer with a body and a JPEG, PNG or PDF type is read; anything
            // else throws.
            if (!response.successful || !Arrays.asList("image/jpeg", "image/png", "application/pdf").contains(type) || response.body == null) {
                throw new IOException("Attachment is unavailable.");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream input = response.body.byteStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (bytes.size() + read > ATTACHMENT_READ_LIMIT) {
                        throw new IOException("Attachment too large");
                    }
                    bytes.write(buffer, 0, read);
                }
            }
            // Holds the bytes, the number 15 and the media type without parameters.
            return new AccountKey(bytes.toByteArray(), 15, type);
        }
    }

    /**
     * Sends one JSON API request and returns the parsed reply with its status; null means a check
     * refused to send, and IOException means the exchange or reply failed. key becomes
     * Idempotency-Key; a non-null expectedAccount must match the account in the cookies about to
     * be sent.
     */
    public final ApiResponse execute(String method, String path, JSONObject body, String key, String expectedAccount, JSONObject attribution) throws IOException {
        boolean success = false;
        int status = 0;
        if (cancelled.get()) {
            Logger2.reportMessage("Request cancelled");
            return null;
        }
        int generation = requestCount.get();
        // The path must already be normalized: "/api/v1/a/../b" normalizes to "/api/v1/b" and is
        // refused; a character URI.create rejects, such as a space, throws
        // IllegalArgumentException instead of returning null.
        if (!path.startsWith("/api/v1/") || path.contains("\\") || path.contains("#") || !URI.create(path).normalize().toString().equals(path)) {
            Logger2.rejectInvalid("API path");
            return null;
        }
        String target = StringUtil.buildUrl(new StringBuilder(), baseUrl, path);
        String cookies = cookieStore.lookup(target);
        if (expectedAccount != null && !expectedAccount.equals(Accounts.keyOf(cookies))) {
            Logger2.reportMessage("Your account changed. Review this request again.");
            return null;
        }
        RequestBuilder2 builder = new RequestBuilder2();
        builder.url(target);
        builder.header("Accept", "application/json");
        builder.header("Cache-Control", "no-store");
        builder.header("User-Agent", "PrizelyAndroidNative/1.9.18");
        String androidVersion = Build.VERSION.RELEASE;
        // The four app headers go out only when the release string has one to three numeric parts
        // of up to three digits, such as "14" or "13.0.1"; "14 beta" sends none.
        if (androidVersion != null && androidVersion.matches("[0-9]{1,3}(?:\\.[0-9]{1,3}){0,2}")) {
            builder.header("X-Valrero-App-Package", "example.prizely.app");
            builder.header("X-Valrero-App-Version", "1.9.18");
            builder.header("X-Valrero-App-Code", String.valueOf(87));
            builder.header("X-Valrero-Android-Version", androidVersion);
        }
        if (!Utils.enabled) {
            builder.header("DNT", "1");
            // Overrides any attribution the caller passed; with "click" empty and "at" 0, neither
            // the promotion nor the click headers can be added below.
            attribution = new JSONObject();
        }
        // Sent only when the value is 36 characters of lowercase hex digits and hyphens.
        if (Utils.lastScreen.matches("[a-f0-9-]{36}")) {
            builder.header("X-Valrero-Visitor-No", Utils.lastScreen);
        }
        if (Utils.hasValidToken()) {
            builder.header("X-Valrero-Install-Token", Utils.referralToken);
        }
        if (attribution == null) {
            attribution = Utils.buildAttribution();
        }
        String click = attribution.optString("click", "");
        long clickAt = attribution.optLong("at", 0);
        String promotionSource = attribution.optString("promotionSource", "");
        // Needs ad measurement on, a click time accepted by Utils.isRecent and the exact "s1."
        // pattern of 10, 36 and 43 characters.
        if (Utils.enabled && Utils.isRecent(clickAt) && promotionSource.matches("s1\\.[0-9]{10}\\.[0-9a-f-]{36}\\.[A-Za-z0-9_-]{43}")) {
            builder.header("X-Valrero-Promotion-Source", promotionSource);
        }
        // Not tied to Utils.enabled directly; when it is off the attribution was emptied above, so
        // the empty click fails the 1–500 character rule.
        if (Utils.isRecent(clickAt) && click.matches("[A-Za-z0-9_-]{1,500}")) {
            builder.header("X-Valrero-Fbclid", click);
            builder.header("X-Valrero-Click-Time", String.valueOf(clickAt));
        }
        if (cookies != null && !cookies.isEmpty()) {
            builder.header("Cookie", cookies);
        }
        if (!"GET".equals(method)) {
            builder.header("Origin", "https://fortuna.example");
            // Non-GET requests always carry Origin and a JSON body, "{}" when body is null.
            builder.method(method, RequestBodies.create(body == null ? "{}" : body.toString(), MediaTypes.parseMediaType("application/json; charset=utf-8")));
        }
        if (key != null) {
            builder.header("Idempotency-Key", key);
        }
        ArrayDeque includesPending = Analytics.pendingEvents;
        // Start time for trackApiCall; status stays 0 if no response arrives.
        long start = System.nanoTime();
        boolean interrupted = false;
        try (HttpResponse response = new HttpCall(httpClient, new BuiltRequest(builder)).execute()) {
            status = response.statusCode;
            if (status == 204) {
                // A 204 stores cookies, tagged 0, and returns an empty object without reading any
                // body.
                cookieStore.sendWhen(target, response.headers.values("Set-Cookie"), new StateCheck(this, generation, 0));
                success = true;
                return new ApiResponse(204, new JSONObject());
            }
            if (response.body == null) {
                throw new IOException("Empty server response");
            }
            String type = response.headers.get("Content-Type");
            if (type == null) {
                type = "";
            }
            // Case-insensitive prefix check, so "Application/JSON; charset=utf-8" passes and an
            // HTML error page throws.
            if (!type.toLowerCase(Locale.ROOT).startsWith("application/json")) {
                throw new IOException("Server unavailable. Please try again.");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream input = response.body.byteStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (bytes.size() + read > RESPONSE_READ_LIMIT) {
                        throw new IOException("Response too large");
                    }
                    bytes.write(buffer, 0, read);
                }
            }
            byte[] payload = bytes.toByteArray();
            JSONObject json;
            try {
                // The reply must be one JSON object decoded as UTF-8; an array or malformed text
                // becomes IOException.
                json = new JSONObject(new String(payload, StandardCharsets.UTF_8));
            } catch (Exception exception) {
                throw new IOException("Invalid server response", exception);
            }
            // Cookies are stored, tagged 1, only after the body parses, and also for non-2xx JSON
            // replies, whose status is returned for the caller to check.
            cookieStore.sendWhen(target, response.headers.values("Set-Cookie"), new StateCheck(this, generation, 1));
            // A successful PUT to ad-measurement copies the server's data.enabled into
            // Utils.enabled and, when prefs exist, into "adMeasurement"; turning it off also
            // clears the in-memory click fields and the stored attribution keys.
            if (path.equals("/api/v1/ad-measurement")
                    && method.equals("PUT")
                    && response.successful) {
                JSONObject data = json.optJSONObject("data");
                if (data != null && data.has("enabled")) {
                    boolean enabled = data.optBoolean("enabled", false);
                    Utils.enabled = enabled;
                    SharedPreferences.Editor editor = Utils.prefs == null ? null : Utils.prefs.edit().putBoolean("adMeasurement", enabled);
                    // The in-memory clearing runs only when Utils.prefs is non-null, while
                    // Utils.enabled is updated either way.
                    if (editor != null && !enabled) {
                        Utils.clickToken = "";
                        Utils.promotionSource = "";
                        Utils.attributionTime = 0;
                        editor.remove("attribution").remove("attributionAt");
                    }
                    if (editor != null) {
                        editor.apply();
                    }
                }
            }
            success = true;
            return new ApiResponse(response.statusCode, json);
        } catch (InterruptedIOException exception) {
            // Timeouts and cancelled calls arrive as InterruptedIOException; the flag only marks
            // them for analytics before rethrowing.
            interrupted = true;
            throw exception;
        } finally {
            // Runs on every return and throw inside the try, including the 204 path.
            Analytics.trackApiCall(path, method, start, status, success, interrupted);
        }
    }

    /**
     * One page (20 rows, newest first) of a storefront menu list. "/messages" reads the
     * notifications, where tab "unread" adds unread=1; any other endpoint reads the draw records,
     * where tab "mine" adds mine=1. cursor is the previous page's pagination.nextBeforeId. A
     * non-empty userId must still be the signed-in account. A non-2xx answer throws ApiException
     * carrying its status, so a 401 can show the sign-in state.
     */
    public final JSONObject fetchMenuPage(String endpointPath, String tab, String cursor, String userId) throws IOException {
        // Builds, for example, "/messages", "unread" and cursor "42" into
        // "/api/v1/notifications?limit=20&unread=1&beforeId=42"; the tab checks do not depend on
        // the endpoint, so "mine" adds mine=1 on either list.
        StringBuilder path = new StringBuilder("/messages".equals(endpointPath) ? "/api/v1/notifications?limit=20" : "/api/v1/draw-records?limit=20");
        if ("unread".equals(tab)) {
            path.append("&unread=1");
        } else if ("mine".equals(tab)) {
            path.append("&mine=1");
        }
        if (cursor != null) {
            // Encoding keeps a cursor such as "a&b" as one value, "a%26b", instead of adding
            // parameters.
            path.append("&beforeId=").append(java.net.URLEncoder.encode(cursor, "UTF-8"));
        }
        // A null or empty userId skips the account check in execute.
        ApiResponse response = execute("GET", path.toString(), null, null, userId == null || userId.isEmpty() ? null : userId, null);
        // execute returns null when cancelled, when the path is refused or when the account no
        // longer matches; all three surface as this one message.
        if (response == null) {
            throw new IOException("Your account changed. Please try again.");
        }
        if (!response.isSuccessful()) {
            throw new ApiException(response.statusCode);
        }
        JSONObject json = response.json;
        org.json.JSONArray data = json.optJSONArray("data");
        if ("unread".equals(tab) && data != null) {
            // Read messages are dropped here too, whether or not the server applied the filter.
            org.json.JSONArray unread = new org.json.JSONArray();
            for (int i = 0; i < data.length(); i++) {
                JSONObject row = data.optJSONObject(i);
                // isNull is true both when read_at is absent and when it is JSON null; non-object
                // entries are dropped.
                if (row != null && row.isNull("read_at")) unread.put(row);
            }
            try {
                json.put("data", unread);
            } catch (org.json.JSONException e) {
                throw new IOException(e);
            }
        }
        return json;
    }

    /**
     * Sends a file as the raw request body (a support attachment), with the same account check,
     * cookies and JSON reply handling as execute. The type must be one the server accepts.
     */
    public final ApiResponse upload(String path, byte[] content, String type, String expectedAccount) throws IOException {
        // Unlike execute, expectedAccount is required, and no app, attribution or idempotency
        // headers are sent; the call is not passed to Analytics.
        if (cancelled.get()) {
            Logger2.reportMessage("Request cancelled");
            return null;
        }
        int generation = requestCount.get();
        // Only the attachments collection of one support case is accepted, with 20 uppercase hex
        // characters after "SUP-".
        if (!path.matches("/api/v1/support-cases/SUP-[A-F0-9]{20}/attachments")) {
            Logger2.rejectInvalid("API path");
            return null;
        }
        String target = StringUtil.buildUrl(new StringBuilder(), baseUrl, path);
        String cookies = cookieStore.lookup(target);
        // A null expectedAccount is refused here, whereas execute skips the check on null.
        if (expectedAccount == null || !expectedAccount.equals(Accounts.keyOf(cookies))) {
            Logger2.reportMessage("Your account changed. Review this request again.");
            return null;
        }
        RequestBuilder2 builder = new RequestBuilder2();
        builder.url(target);
        builder.header("Accept", "application/json");
        builder.header("Cache-Control", "no-store");
        builder.header("User-Agent", "PrizelyAndroidNative/1.9.18");
        builder.header("Origin", "https://fortuna.example");
        if (cookies != null && !cookies.isEmpty()) builder.header("Cookie", cookies);
        builder.method("POST", new ByteArrayBody(MediaTypes.parseMediaType(type), content.length, content));
        try (HttpResponse response = new HttpCall(httpClient, new BuiltRequest(builder)).execute()) {
            String replyType = response.headers.get("Content-Type");
            // There is no 204 branch: a reply without a body or with a missing or non-JSON type
            // throws.
            if (response.body == null || replyType == null || !replyType.toLowerCase(Locale.ROOT).startsWith("application/json")) {
                throw new IOException("Server unavailable. Please try again.");
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream input = response.body.byteStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (bytes.size() + read > RESPONSE_READ_LIMIT) throw new IOException("Response too large");
                    bytes.write(buffer, 0, read);
                }
            }
            JSONObject json;
            try {
                json = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            } catch (Exception exception) {
                throw new IOException("Invalid server response", exception);
            }
            // Same cookie tag, 1, as execute; the status is returned unchecked.
            cookieStore.sendWhen(target, response.headers.values("Set-Cookie"), new StateCheck(this, generation, 1));
            return new ApiResponse(response.statusCode, json);
        }
    }
}
