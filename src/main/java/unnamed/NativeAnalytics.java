/*
 * Collects app events for a visitor, keeps them in a JSON queue persisted in preferences and sends
 * them to telemetry endpoints on one daemon scheduler thread. The constructor loads or creates a
 * visitor ID, restores attribution saved within seven days, reads an install token from the APK
 * signing block and fills shared static fields on Utils. track builds an event, queues one to
 * three jobs under the queue lock and calls scheduleFlush. flushQueue sends due jobs, retries
 * failures with backoff and reschedules itself every five seconds while work or a pending claim
 * remains.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import in.valrero.app.MainActivity;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NativeAnalytics {
    public final SharedPreferences prefs;
    public final TelemetryStore queue;
    public final String visitorId;
    public final ApiClient api;
    /**
     * False when the build fingerprint contains "generic" or the model contains "sdk_gphone"; then
     * track queues nothing and no flush is scheduled.
     */
    public final boolean enabled;
    public final ScheduledExecutorService scheduler;
    /**
     * JSON text of the last accepted link attribution; every tracked event starts as a copy of it.
     */
    public volatile String attributionJson = "{}";
    /**
     * Receiver of the claimed install route; read and cleared under this object's lock, and while
     * set it keeps the flush loop rescheduling.
     */
    public PathConsumer pendingClaim;
    public volatile boolean stopped;
    /**
     * Guarded by this object's lock; true while a flush task is queued or running, so at most one
     * is pending.
     */
    public boolean flushScheduled;
    /**
     * Earliest time of the next claim attempt, moved 30 s ahead before each request.
     */
    public long nextClaimAt;
    public String currentPath = "";
    public long lastPageViewAt;

    public NativeAnalytics(MainActivity activity) {
        api = new ApiClient(new TelemetryStore(8));
        enabled = !Build.FINGERPRINT.contains("generic")
                && !Build.MODEL.contains("sdk_gphone");
        scheduler = Executors.newSingleThreadScheduledExecutor(new NamedDaemonThreadFactory(0));
        prefs = activity.getSharedPreferences("native-analytics-v1", Context.MODE_PRIVATE);
        String savedVisitor = prefs.getString("visitor", "");
        // A saved ID is reused only if it is 36 characters of lowercase hex and dashes; otherwise
        // a new random UUID is generated and saved at once.
        visitorId = savedVisitor.matches("[a-f0-9-]{36}") ? savedVisitor : UUID.randomUUID().toString();
        if (!savedVisitor.matches("[a-f0-9-]{36}")) prefs.edit().putString("visitor", visitorId).apply();
        // Attribution older than 604800000 ms (seven days) is ignored, leaving attributionJson as
        // {}.
        if (System.currentTimeMillis() - prefs.getLong("attributionAt", 0) < 604_800_000L)
            attributionJson = prefs.getString("attribution", "{}");
        // Static fields shared through Utils; adMeasurement defaults to true, so events are
        // collected until it is turned off.
        Utils.prefs = prefs;
        Utils.enabled = prefs.getBoolean("adMeasurement", true);
        Utils.lastScreen = visitorId;
        // Reads the install token stored in the APK signing block, if present.
        String referrer = null;
        ApplicationInfo app = activity.getApplicationInfo();
        File apk = new File(app.sourceDir);
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length(), eocd = -1;
            // The end-of-central-directory record is at least 22 bytes and can carry a comment of
            // up to 65535 bytes, so the scan runs back from length - 22 to at most length - 65557.
            long firstEocd = length - 22L;
            for (long position = firstEocd; position >= Math.max(0, length - 65557); position--) {
                file.seek(position);
                if (ParcelWriter.readUInt32Le(file) != 0x06054b50L) continue;
                file.seek(position + 20);
                // The little-endian 16-bit comment length sits at offset 20; a signature counts
                // only if record plus comment end exactly at end of file, which rejects the same
                // four bytes found inside a comment.
                int comment = file.readUnsignedByte() | (file.readUnsignedByte() << 8);
                if (position + 22 + comment == length) {
                    eocd = position;
                    break;
                }
            }
            if (eocd < 0) throw new IOException();
            // Offset 16 holds the start of the central directory; a signing block has to end right
            // before it.
            file.seek(eocd + 16);
            long directory = ParcelWriter.readUInt32Le(file);
            if (directory < 32 || directory > eocd) throw new IOException();
            // The block ends with its 8-byte size followed by the 16-byte magic, so the magic is
            // at directory - 16 and the size at directory - 24.
            file.seek(directory - 16);
            byte[] magic = new byte[16];
            file.readFully(magic);
            if (!"APK Sig Block 42".equals(new String(magic, StandardCharsets.US_ASCII)))
                throw new IOException();
            file.seek(directory - 24);
            long blockBodySize = ParcelWriter.readUInt64Le(file);
            // The size counts from the first pair to the end of the magic, so pairs start at
            // directory - size and a leading copy of the size sits 8 bytes earlier; sizes under 24
            // or over 16 MiB are rejected before reading.
            long blockStart = directory - blockBodySize;
            long directoryPrefix = blockStart - 8;
            if (blockBodySize < 24 || directoryPrefix < 0 || blockBodySize > 16_777_216) throw new IOException();
            file.seek(directoryPrefix);
            if (ParcelWriter.readUInt64Le(file) != blockBodySize) throw new IOException();
            long pair = blockStart;
            // Each pair is an 8-byte length, a 4-byte ID and a value, with the length covering ID
            // plus value, so the next pair starts 8 + pairSize later; pairs run up to the trailing
            // size field.
            while (pair < directory - 24) {
                long remaining = directory - 24 - pair;
                if (remaining < 12) throw new IOException();
                file.seek(pair);
                long pairSize = ParcelWriter.readUInt64Le(file);
                if (pairSize < 4 || pairSize > remaining - 8) throw new IOException();
                long id = ParcelWriter.readUInt32Le(file);
                if (id == 0x4C42494EL) {
                    // Only the pair with this ID is read, at most once and with a value of at most
                    // 256 bytes; a second copy or a larger one discards the result.
                    if (referrer != null || pairSize - 4 > 256) throw new IOException();
                    byte[] bytes = new byte[(int) pairSize - 4];
                    file.readFully(bytes);
                    String decoded = new String(bytes, StandardCharsets.UTF_8);
                    // The value must be exactly this JSON shape with a 43-character token;
                    // anything else, even extra whitespace, fails.
                    Matcher matcher = Pattern.compile("\\{\"v\":1,\"token\":\"([A-Za-z0-9_-]{43})\"\\}").matcher(decoded);
                    if (!matcher.matches()) throw new IOException();
                    referrer = matcher.group(1);
                }
                pair += 8 + pairSize;
            }
            // Pairs must end exactly at the trailing size field; any mismatch, read error or
            // failed check leaves referrer null.
            if (pair != directory - 24) throw new IOException();
        } catch (Exception ignored) {
            referrer = null;
        }
        Utils.referralToken = prefs.getString("installToken", "");
        Utils.tokenTime = prefs.getLong("installTokenAt", 0);
        // A token that differs from the stored one replaces it, records the time and removes
        // installRouteConsumed.
        if (referrer != null && !referrer.equals(Utils.referralToken)) {
            Utils.referralToken = referrer;
            Utils.tokenTime = System.currentTimeMillis();
            prefs.edit()
                    .putString("installToken", referrer)
                    .putLong("installTokenAt", Utils.tokenTime)
                    .remove("installRouteConsumed")
                    .apply();
        }
        // Reloads attribution values from prefs regardless of age; malformed JSON leaves the Utils
        // fields unchanged.
        try {
            JSONObject attribution = new JSONObject(prefs.getString("attribution", "{}"));
            Utils.promotionSource = attribution.optString("promotionSource", "");
            Utils.clickToken = attribution.optString("fbclid", "");
            Utils.attributionTime = prefs.getLong("attributionAt", 0);
        } catch (Exception ignored) {
        }
        queue = new TelemetryStore(9, false);
        // A missing or unparsable saved queue starts empty.
        try {
            queue.data = new JSONArray(prefs.getString("queue-v2", "[]"));
        } catch (Exception ignored) {
            queue.data = new JSONArray();
        }
        queue.pruneQueue(System.currentTimeMillis());
        // first_open is tracked only when a new visitor ID was generated above.
        if (!savedVisitor.matches("[a-f0-9-]{36}"))
            track("first_open", "/", null, 0);
        // Scheduled even if nothing was tracked, so a restored queue is sent.
        scheduleFlush();
    }

    /**
     * Maps a path to a screen label by the first matching rule, so order matters: "/draws#top-up"
     * gives top_up because the #top-up check comes before /draws, while "/login#top-up" gives
     * login.
     */
    public static String screenFor(String path) {
        if (path.startsWith("/tasks/") || path.startsWith("/issues/")) return "draw";
        if (path.startsWith("/login")) return "login";
        if (path.contains("#top-up")) return "top_up";
        if (path.startsWith("/draws")) return "results";
        if (path.startsWith("/messages")) return "messages";
        if (path.startsWith("/account")) return "account";
        if ("/".equals(path)) return "home";
        return "other";
    }

    /**
     * Reads attribution parameters from a site link's raw query and, if at least one passes its
     * pattern, replaces the saved attribution whole instead of merging. Example:
     * ?utm_source=news&x=1 stores only {"utmSource":"news"}, dropping an earlier fbclid. A
     * malformed percent escape ends parsing but keeps values already accepted.
     */
    public final void captureAttribution(String encodedLink) {
        JSONObject result = new JSONObject();
        try {
            URI uri = URI.create(encodedLink);
            if (SiteUrls.isSiteHost(encodedLink) && uri.getRawQuery() != null) {
                for (String part : uri.getRawQuery().split("&")) {
                    String[] pair = part.split("=", 2);
                    if (pair.length != 2) continue;
                    String key = pair[0], value = URLDecoder.decode(pair[1], "UTF-8"), alias = null;
                    // lb_source is kept only if it matches the s1 format exactly; otherwise it is
                    // dropped rather than stored raw.
                    if (key.equals("lb_source")) {
                        if (value.matches("s1\\.[0-9]{10}\\.[0-9a-f-]{36}\\.[A-Za-z0-9_-]{43}"))
                            result.put("promotionSource", value);
                        continue;
                    }
                    if (key.equals("utm_source")) alias = "utmSource";
                    else if (key.equals("utm_medium")) alias = "utmMedium";
                    else if (key.equals("utm_campaign")) alias = "utmCampaign";
                    else if (key.equals("fbclid")) alias = "fbclid";
                    // Keys without an alias are skipped; fbclid allows 1 to 500 token characters,
                    // the utm fields 1 to 120 from a wider set that includes spaces.
                    if (alias != null && value.matches(key.equals("fbclid") ? "[A-Za-z0-9_-]{1,500}" : "[A-Za-z0-9 _.,:+/-]{1,120}")) result.put(alias, value);
                }
            }
        } catch (Exception ignored) {
        }
        if (result.length() > 0) {
            long now = System.currentTimeMillis();
            attributionJson = result.toString();
            String promotion = result.optString("promotionSource", "");
            String click = result.optString("fbclid", "");
            // Utils gets the same values rechecked; missing ones become empty strings, so an older
            // promotionSource or click token is cleared too.
            Utils.promotionSource = promotion.matches("s1\\.[0-9]{10}\\.[0-9a-f-]{36}\\.[A-Za-z0-9_-]{43}") ? promotion : "";
            Utils.clickToken = click.matches("[A-Za-z0-9_-]{1,500}") ? click : "";
            Utils.attributionTime = now;
            prefs.edit().putString("attribution", attributionJson).putLong("attributionAt", now).apply();
        }
    }

    /**
     * Queues an event only for the listed types and only while sending is enabled and not stopped.
     * When Utils.enabled is false it first empties the saved queue and returns. Any exception
     * while building or queuing drops the event silently.
     */
    public final void track(String type, String path, String intent, int slots) {
        if (!Utils.enabled) {
            synchronized (queue) {
                while (((JSONArray) queue.data).length() > 0) ((JSONArray) queue.data).remove(0);
                persistQueue();
            }
            return;
        }
        if (!enabled || stopped) return;
        if (type.matches("first_open|page_view|entry_clicked|payment_confirm_clicked|payment_page_opened|payment_returned|login_google_clicked|login_google_ready|login_google_token|login_google_cancelled|login_google_failed|login_google_timeout|login_google_no_account|login_verify_started|login_verify_failed|login_completed|login_otp_requested|login_otp_sent|login_otp_failed")) {
            try {
                // The event starts from the attribution JSON, so utm and click fields travel next
                // to the event fields; promotionSource is then removed from the body.
                JSONObject event = new JSONObject(attributionJson)
                        .put("eventNo", UUID.randomUUID().toString())
                        .put("visitorNo", visitorId)
                        .put("eventType", type)
                        .put("screen", screenFor(path))
                        .put("appVersion", "1.9.18")
                        .put("occurredAt", System.currentTimeMillis());
                event.remove("promotionSource");
                DeepLinkTarget route = DeepLinkTarget.parse(path);
                if (route != null) {
                    if (route.taskId != null) event.put("taskNo", route.taskId);
                    if (route.issueId != null) event.put("issueNo", route.issueId);
                }
                if (type.equals("entry_clicked") && slots > 0) event.put("slots", slots);
                if (intent != null) {
                    // An intent that is neither 14 digits nor PAY- plus 20 uppercase hex
                    // characters drops the whole event; a valid one gets an eventNo kept in prefs
                    // per type and intent, so repeat calls for the same payment reuse it.
                    if (!intent.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")) return;
                    String intentKey = "payment:" + type + ":" + intent;
                    String saved = prefs.getString(intentKey, "");
                    if (saved.isEmpty()) {
                        saved = UUID.randomUUID().toString();
                        prefs.edit().putString(intentKey, saved).apply();
                    }
                    event.put("eventNo", saved).put("intentNo", intent);
                }
                // Jobs carry a SHA-256 hex of the current account key, which flushQueue compares
                // before sending.
                String account = TelemetryStore.sha256Hex(api.accountKey());
                JSONObject attribution = Utils.buildAttribution();
                synchronized (queue) {
                    queue.queueTelemetryEvent("/api/v1/native-events", event, account, attribution, System.currentTimeMillis());
                    // entry_clicked on an issue path also queues a participation-intent job;
                    // payment_ types add a conversion job whose context is entry_shortfall when
                    // the path contains entryTotalPaisa=.
                    if (type.equals("entry_clicked") && route != null && route.issueId != null)
                        queue.queueTelemetryEvent("/api/v1/promotion/participation-intent", new JSONObject().put("issueNo", route.issueId), account, attribution, System.currentTimeMillis());
                    if (type.startsWith("payment_")) {
                        JSONObject paymentEvent = new JSONObject()
                                .put("eventNo", event.getString("eventNo"))
                                .put("eventType", type)
                                .put("context", path.contains("entryTotalPaisa=") ? "entry_shortfall" : "wallet_top_up");
                        if (intent != null) paymentEvent.put("intentNo", intent);
                        queue.queueTelemetryEvent("/api/v1/payment-conversion-events", paymentEvent, account, attribution, System.currentTimeMillis());
                    }
                    // All jobs for one event are queued and persisted under one lock, and
                    // flushQueue also locks the queue to read, so it sees all of them or none.
                    persistQueue();
                }
                scheduleFlush();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Repeat views of the same path within 5000 ms are dropped: /draws at t = 0 and t = 3000 sends
     * one event, and again at t = 6000 sends a second, because a dropped call does not move
     * lastPageViewAt.
     */
    public final void trackPageView(String path) {
        if (path.equals(currentPath) && System.currentTimeMillis() - lastPageViewAt < 5000) return;
        currentPath = path;
        lastPageViewAt = System.currentTimeMillis();
        track("page_view", path, null, 0);
    }

    public final void persistQueue() {
        // Callers hold the queue lock, so the JSON text written reflects one consistent state.
        prefs.edit().putString("queue-v2", ((JSONArray) queue.data).toString()).apply();
    }

    public final synchronized void scheduleFlush() {
        // Returns if a flush is already pending, so concurrent track calls start at most one task.
        if (!enabled || stopped || flushScheduled) return;
        flushScheduled = true;
        scheduler.execute(new DeferredTask(this, 0));
    }

    /**
     * Asks the server for an install route while a receiver is pending and Utils reports a valid
     * token, at most once per 30 s. On success the route is marked consumed and the receiver
     * cleared even if the path is unusable; the receiver is called only for /tasks/TASK- plus
     * eight digits. A failed call keeps the receiver, so a later flush tries again.
     */
    public final void claimInstallRoute() {
        PathConsumer claim;
        if (!Utils.hasValidToken() || System.currentTimeMillis() < nextClaimAt) return;
        synchronized (this) {
            claim = pendingClaim;
        }
        if (claim == null) return;
        nextClaimAt = System.currentTimeMillis() + 30_000;
        try {
            ApiResponse response = api.execute("POST", "/api/v1/app-install/claim", new JSONObject(), null, null, null);
            if (response.isSuccessful()) {
                String path = response.getData().optString("path", "");
                prefs.edit().putBoolean("installRouteConsumed", true).apply();
                synchronized (this) {
                    pendingClaim = null;
                }
                if (path.matches("/tasks/TASK-[0-9]{8}"))
                    claim.accept(path);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Runs on the scheduler thread. It claims the install route, then walks the queue by index,
     * holding the queue lock only around each read and update so track can add jobs while a
     * request is in flight.
     */
    public final void flushQueue() {
        boolean active;
        try {
            claimInstallRoute();
            active = Utils.enabled;
            if (!active) {
                synchronized (queue) {
                    while (((JSONArray) queue.data).length() > 0) ((JSONArray) queue.data).remove(0);
                    persistQueue();
                }
                return;
            }
            int index = 0, count;
            synchronized (queue) {
                queue.pruneQueue(System.currentTimeMillis());
                count = ((JSONArray) queue.data).length();
            }
            for (; index < count && !stopped; index++) {
                JSONObject job;
                synchronized (queue) {
                    job = ((JSONArray) queue.data).optJSONObject(index);
                }
                // A missing entry ends this pass early; the finally block still reschedules.
                if (job == null) return;
                String account = TelemetryStore.sha256Hex(api.accountKey());
                // A job with no owner or the current account's hash may be sent; one queued under
                // another account goes to the removal branch unsent.
                boolean ownerSafe = job.optString("owner").isEmpty() || job.optString("owner").equals(account);
                // Jobs whose retry time has not arrived are kept and skipped.
                if (ownerSafe && job.optLong("next") > System.currentTimeMillis()) continue;
                int status = 0;
                if (ownerSafe) {
                    try {
                        String path = job.getString("path");
                        JSONObject body = job.getJSONObject("body");
                        JSONObject context = job.optJSONObject("context");
                        ApiResponse response;
                        // Only paths that TelemetryStore accepts as telemetry endpoints are
                        // posted; a request error leaves status 0.
                        if (TelemetryStore.isTelemetryEndpoint(path)) {
                            response = api.execute("POST", path, body, null, null, context);
                        } else {
                            Logger2.report("Telemetry path");
                            response = null;
                        }
                        status = response.statusCode;
                    } catch (Exception ignored) {
                        status = 0;
                    }
                }
                synchronized (queue) {
                    // Retry with exponential backoff on network errors, rate limits and server errors.
                    if (ownerSafe && (status == 0 || status == 429 || status >= 500)) {
                        long now = System.currentTimeMillis();
                        int attempt = job.optInt("attempt");
                        // Delay is 5000 ms times 2^min(attempt, 6), capped at 300000: attempts 0
                        // to 5 wait 5, 10, 20, 40, 80 and 160 s, and later ones 300 s.
                        job.put("attempt", attempt + 1).put("next", now + Math.min(300_000, 5000L * (1L << Math.min(attempt, 6))));
                    } else {
                        ((JSONArray) queue.data).remove(index);
                        index--;
                        count--;
                    }
                    persistQueue();
                }
            }
        } catch (Exception ignored) {
        } finally {
            // Clears the flag, then reschedules in 5 s while the queue is non-empty or a claim is
            // pending, which is how due retries get polled; nothing is rescheduled once stopped.
            synchronized (this) {
                flushScheduled = false;
                if (!stopped) {
                    boolean hasWork;
                    synchronized (queue) {
                        hasWork = ((JSONArray) queue.data).length() > 0;
                    }
                    if (hasWork || pendingClaim != null) {
                        flushScheduled = true;
                        scheduler.schedule(new DeferredTask(this, 1), 5, TimeUnit.SECONDS);
                    }
                }
            }
        }
    }
}
