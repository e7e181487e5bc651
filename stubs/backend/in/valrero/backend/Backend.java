/*
 * Stand-in for the site's backend (the real server can't be had here). One in-memory server on
 * 127.0.0.1 built on the JDK's com.sun.net.httpserver: the /api/v1/ paths the app calls, short links,
 * the update feed with its APK, and the asset origin. Draws are seeded from draws.json beside this file.
 * State lives in memory only. OTP codes can't be sent by SMS here: each is printed on the console, and
 * tests read them with lastOtp(). The payment gateway is billing: recharges stay unpaid until a test
 * calls markPaid().
 *
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=in.valrero.backend.Backend -Dbackend.port=PORT
 */
package in.valrero.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Backend implements AutoCloseable {
    public static final String SESSION_COOKIE = "valrero_session";
    /** Carries the signed-in user's number, which the app reads beside the session. */
    public static final String USER_COOKIE = "valrero_user";
    private static final int PAGE = 20;

    /** A request as the handlers see it. */
    static final class Req {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final JSONObject body;
        final Matcher match;
        final User user;

        Req(HttpExchange exchange, String method, String path, Map<String, String> query, JSONObject body, Matcher match, User user) {
            this.exchange = exchange;
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.match = match;
            this.user = user;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** What a handler answers: a status, headers and a body. */
    static final class Res {
        int status = 200;
        final Map<String, List<String>> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
        String type = "application/json; charset=utf-8";

        static Res json(int status, JSONObject json) throws JSONException {
            Res res = new Res();
            res.status = status;
            res.body = json.toString().getBytes(StandardCharsets.UTF_8);
            return res;
        }

        Res header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }

    interface Handler {
        Res handle(Req req) throws Exception;
    }

    static final class Route {
        final String method;
        final Pattern pattern;
        final boolean signedIn;
        final Handler handler;

        Route(String method, String pattern, boolean signedIn, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.signedIn = signedIn;
            this.handler = handler;
        }
    }

    static final class User {
        final String userNo;
        String mobile = "";
        String email = "";
        String googleSub;
        long balance;
        long withdrawable;
        long frozen;
        boolean adMeasurement = true;
        final List<JSONObject> recharges = new ArrayList<>();
        final List<JSONObject> withdrawals = new ArrayList<>();
        final List<JSONObject> transactions = new ArrayList<>();
        final List<JSONObject> participations = new ArrayList<>();
        final List<JSONObject> notifications = new ArrayList<>();
        final List<JSONObject> supportCases = new ArrayList<>();
        final List<JSONObject> prizes = new ArrayList<>();
        final List<JSONObject> devices = new ArrayList<>();
        final Map<String, JSONObject> attachments = new HashMap<>();
        final Map<String, byte[]> attachmentBytes = new HashMap<>();
        final Instant createdAt = Instant.now();

        User(String userNo) {
            this.userNo = userNo;
        }
    }

    static final class Otp {
        final String requestNo;
        final String mobile;
        String code;
        long sentAt;

        Otp(String requestNo, String mobile) {
            this.requestNo = requestNo;
            this.mobile = mobile;
        }
    }

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final List<Route> routes = new ArrayList<>();
    private final JSONObject seed;
    private final List<JSONObject> draws = new ArrayList<>();
    private final Map<String, List<Integer>> takenNumbers = new HashMap<>();
    private final Map<String, User> usersByNo = new LinkedHashMap<>();
    private final Map<String, User> usersByMobile = new HashMap<>();
    private final Map<String, User> usersByGoogle = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, Otp> otps = new HashMap<>();
    private final Map<String, String> lastOtpByMobile = new HashMap<>();
    private final Map<String, Res> idempotent = new HashMap<>();
    private final Map<String, String> googleNonces = new HashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private final Map<String, String> installClaims = new HashMap<>();
    private JSONObject launchConfig;
    private byte[] apk;
    private long nextId = 1;
    private long otpResendSeconds = 60;
    private boolean releaseOffered = true;

    public Backend(int port) throws IOException, JSONException {
        try (InputStream in = Backend.class.getResourceAsStream("draws.json")) {
            seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray list = seed.getJSONArray("draws");
            for (int i = 0; i < list.length(); i++) {
                JSONObject d = list.getJSONObject(i);
                long days = d.getLong("deadline_days");
                d.put("deadline_at", Instant.now().plus(days, ChronoUnit.DAYS).truncatedTo(ChronoUnit.SECONDS).toString());
                if (d.has("result_number")) d.put("drawn_at", d.getString("deadline_at"));
                d.put("image_url", "/media/" + uuidFor(d.getString("issue_no")) + ".png");
                draws.add(d);
                List<Integer> taken = new ArrayList<>();
                for (int n = 1; n <= d.getInt("sold_slots"); n++) taken.add(n);
                takenNumbers.put(d.getString("issue_no"), taken);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        launchConfig = new JSONObject().put("enabled", false).put("imageUrl", JSONObject.NULL)
            .put("revision", sha256Hex("launch-0".getBytes(StandardCharsets.UTF_8))).put("buttonLabel", "Explore prizes")
            .put("targetUrl", "/");
        apk = buildApk();
        registerRoutes();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("backend.port", "8080")));
        System.out.println("Backend stand-in on " + backend.origin() + " (set -Dvalrero.origin=" + backend.origin() + ")");
        Thread.currentThread().join();
    }

    /** The origin to give the app: http://127.0.0.1:PORT. */
    public String origin() throws JSONException {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() throws JSONException {
        server.stop(0);
    }

    // ---- what tests may read or set ----

    /** The last OTP code sent to a mobile number (as it would arrive by SMS). */
    public synchronized String lastOtp(String mobile) throws JSONException {
        return lastOtpByMobile.get(normalizeMobile(mobile));
    }

    /** The payment gateway's answer for a recharge: only a test's own call marks it paid. */
    public synchronized void markPaid(String intentNo) throws JSONException {
        for (User user : usersByNo.values()) {
            for (JSONObject row : user.recharges) {
                if (row.optString("intent_no").equals(intentNo) && !"paid".equals(row.optString("status"))) {
                    row.put("status", "paid").put("paid_at", Instant.now().toString());
                    long amount = Long.parseLong(row.getString("amount_paisa"));
                    user.balance += amount;
                    transaction(user, "recharge", amount, intentNo);
                    notify(user, "Top-up received", "Your wallet was topped up.", "/account#wallet");
                }
            }
        }
    }

    /** Turns the launch promotion on or off; the registration offer ("" for none) is for visitors who are signed out. */
    public synchronized void setLaunchPromotion(boolean enabled, String buttonLabel, String targetUrl, String registrationOffer) throws JSONException {
        String image = "/media/" + uuidFor("launch") + ".png";
        launchConfig = new JSONObject().put("enabled", enabled).put("imageUrl", enabled ? image : JSONObject.NULL)
            .put("revision", sha256Hex(("launch-" + enabled + buttonLabel + targetUrl).getBytes(StandardCharsets.UTF_8)))
            .put("buttonLabel", buttonLabel).put("targetUrl", targetUrl).put("registrationOffer", registrationOffer);
    }

    /** Adds a notification for a user, as the site does when something happens to the account. */
    public synchronized String notify(String userNo, String title, String body, String linkPath) throws JSONException {
        return notify(usersByNo.get(userNo), title, body, linkPath);
    }

    /** Draws the winner of an issue and gives the user holding that entry a prize to fulfil. */
    public synchronized String drawWinner(String issueNo, int winningNumber) throws JSONException {
        JSONObject draw = draw(issueNo);
        draw.put("result_number", String.valueOf(winningNumber)).put("drawn_at", Instant.now().toString());
        for (User user : usersByNo.values()) {
            for (JSONObject p : user.participations) {
                JSONArray numbers = p.getJSONArray("entry_numbers");
                for (int i = 0; i < numbers.length(); i++) {
                    if (p.getString("issue_no").equals(issueNo) && numbers.getInt(i) == winningNumber) {
                        draw.put("winner_user_no", user.userNo).put("winner_masked", mask(user.userNo));
                        String id = String.valueOf(nextId++);
                        user.prizes.add(new JSONObject().put("id", id).put("product_name", draw.getString("name"))
                            .put("issue_no", issueNo).put("result_number", String.valueOf(winningNumber))
                            .put("total_slots", draw.getString("total_slots")).put("winner_masked", mask(user.userNo))
                            .put("share_reward_paisa", "1000").put("winner_shared", false).put("share_rewarded", false)
                            .put("status", "pending_confirmation").put("fulfillment_method", "undecided")
                            .put("prize_value_paisa", draw.getString("cash_prize_paisa")).put("address_submitted_at", JSONObject.NULL)
                            .put("tracking_url", JSONObject.NULL));
                        notify(user, "You won!", "Your entry #" + winningNumber + " won " + draw.getString("name") + ".", "/account#prizes");
                        return id;
                    }
                }
            }
        }
        return null;
    }

    /** What the analytics endpoints received. */
    public synchronized List<JSONObject> events() throws JSONException {
        return new ArrayList<>(events);
    }

    /** The devices a user registered for push messages. */
    public synchronized List<JSONObject> devices(String userNo) throws JSONException {
        return new ArrayList<>(usersByNo.get(userNo).devices);
    }

    public synchronized void setOtpResendSeconds(long seconds) throws JSONException {
        otpResendSeconds = seconds;
    }

    /** Whether the update feed offers a release (off: it answers with no release). */
    public synchronized void setReleaseOffered(boolean offered) throws JSONException {
        releaseOffered = offered;
    }

    // ---- serving ----

    private void serve(HttpExchange exchange) throws IOException {
        Res res;
        try {
            try {
                res = dispatch(exchange);
            } catch (ApiError e) {
                res = error(e.status, e.getMessage());
            } catch (JSONException e) {
                res = error(400, "Invalid request.");
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res();
            res.status = 500;
        }
        for (Map.Entry<String, List<String>> h : res.headers.entrySet()) exchange.getResponseHeaders().put(h.getKey(), h.getValue());
        if (res.status == 204 || res.status == 304 || (res.status >= 300 && res.status < 400 && res.body.length == 0)) {
            exchange.sendResponseHeaders(res.status, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", res.type);
            exchange.sendResponseHeaders(res.status, res.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(res.body);
            }
        }
        exchange.close();
    }

    private synchronized Res dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        User user = sessionUser(exchange.getRequestHeaders().getFirst("Cookie"));
        boolean pathMatched = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) continue;
            pathMatched = true;
            if (!route.method.equals(method)) continue;
            if (route.signedIn && user == null) return error(401, "Please sign in.");
            JSONObject body = new JSONObject();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (raw.length > 0 && type != null && type.startsWith("application/json")) {
                body = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } else if (raw.length > 0) {
                body.put("_raw", Base64.getEncoder().encodeToString(raw)).put("_type", type == null ? "" : type);
            }
            String key = exchange.getRequestHeaders().getFirst("Idempotency-Key");
            String idemKey = key == null ? null : (user == null ? "-" : user.userNo) + " " + method + " " + path + " " + key;
            if (idemKey != null && idempotent.containsKey(idemKey)) return idempotent.get(idemKey);
            Res res = route.handler.handle(new Req(exchange, method, path, query, body, m, user));
            if (idemKey != null && res.status < 500) idempotent.put(idemKey, res);
            return res;
        }
        return error(pathMatched ? 405 : 404, pathMatched ? "Method not allowed" : "Not found");
    }

    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static Res error(int status, String message) throws JSONException {
        return Res.json(status, new JSONObject().put("error", message));
    }

    private static Res ok(Object data) throws JSONException {
        return Res.json(200, new JSONObject().put("data", data));
    }

    private static Res page(List<JSONObject> newestLast, Map<String, String> query, int limit) throws JSONException {
        JSONArray out = new JSONArray();
        String before = query.get("beforeId");
        int start = newestLast.size() - 1;
        if (before != null) {
            while (start >= 0 && Long.parseLong(newestLast.get(start).getString("_id")) >= Long.parseLong(before)) start--;
        }
        // Participants and related draws are asked for by page (from 1) instead.
        if (query.get("page") != null) start -= (Integer.parseInt(query.get("page")) - 1) * limit;
        int i = start;
        for (; i >= 0 && out.length() < limit; i--) out.put(strip(newestLast.get(i)));
        boolean more = i >= 0;
        JSONObject pagination = new JSONObject().put("hasMore", more)
            .put("nextBeforeId", more ? newestLast.get(i + 1).getString("_id") : JSONObject.NULL);
        return Res.json(200, new JSONObject().put("data", out).put("pagination", pagination));
    }

    private static JSONObject strip(JSONObject row) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        copy.remove("_id");
        return copy;
    }

    private static void require(boolean ok, int status, String message) throws JSONException {
        if (!ok) throw new ApiError(status, message);
    }

    // ---- routes ----

    private void get(String pattern, boolean signedIn, Handler h) throws JSONException {
        routes.add(new Route("GET", pattern, signedIn, h));
    }

    private void post(String pattern, boolean signedIn, Handler h) throws JSONException {
        routes.add(new Route("POST", pattern, signedIn, h));
    }

    private void put(String pattern, boolean signedIn, Handler h) throws JSONException {
        routes.add(new Route("PUT", pattern, signedIn, h));
    }

    private void registerRoutes() throws JSONException {
        // auth
        get("/api/v1/auth/session", true, r -> ok(sessionJson(r.user)));
        post("/api/v1/auth/otp/send", false, r -> sendOtp(normalizeMobile(r.body.optString("mobile"))));
        post("/api/v1/auth/otp/resend", false, this::resendOtp);
        post("/api/v1/auth/otp/verify", false, r -> verifyOtp(r, false));
        post("/api/v1/auth/link/mobile/verify", true, r -> verifyOtp(r, true));
        get("/api/v1/auth/google/config", false, r -> googleConfig());
        post("/api/v1/auth/google/verify", false, r -> googleVerify(r, false));
        post("/api/v1/auth/link/google", true, r -> googleVerify(r, true));
        post("/api/v1/auth/logout", false, this::logout);
        // wallet and payments
        get("/api/v1/recharge-packages", true, r -> Res.json(200, new JSONObject()
            .put("data", seed.getJSONArray("recharge_packages")).put("recharge_enabled", true)));
        get("/api/v1/recharges", true, r -> page(r.user.recharges, r.query, PAGE));
        post("/api/v1/recharges", true, this::createRecharge);
        post("/api/v1/recharges/([0-9]{14}|PAY-[A-F0-9]{20})/refresh", true, r -> ok(strip(recharge(r.user, r.match.group(1)))));
        post("/api/v1/recharges/([0-9]{14}|PAY-[A-F0-9]{20})/retry", true, this::retryRecharge);
        get("/api/v1/withdrawals", true, this::listWithdrawals);
        post("/api/v1/withdrawals", true, this::createWithdrawal);
        get("/api/v1/wallet-transactions", true, r -> page(r.user.transactions, r.query, PAGE));
        get("/api/v1/ad-measurement", true, r -> ok(new JSONObject().put("enabled", r.user.adMeasurement)));
        put("/api/v1/ad-measurement", true, r -> {
            r.user.adMeasurement = r.body.getBoolean("enabled");
            return ok(new JSONObject().put("enabled", r.user.adMeasurement));
        });
        // draws, entries and content
        get("/api/v1/storefront", false, this::storefront);
        get("/api/v1/native-draw", false, this::drawDetail);
        get("/api/v1/issues/([0-9]{13})/participants", false, this::participants);
        get("/api/v1/tasks/(TASK-[0-9]{8})/related", false, this::related);
        get("/api/v1/tasks/(TASK-[0-9]{8})/draw-records", false, r -> page(drawRecords(r.match.group(1)), r.query,
            Math.min(PAGE, Integer.parseInt(r.query.getOrDefault("limit", "20")))));
        get("/api/v1/draw-records", false, this::listDrawRecords);
        get("/api/v1/participations", true, this::participations);
        post("/api/v1/issues/([0-9]{13})/participate", true, this::participate);
        get("/api/v1/issues/([0-9]{13})/verification", false, this::verification);
        get("/api/v1/products/(PRD-[A-Z0-9]{12})", false, this::product);
        get("/api/v1/users/([1-9][0-9]{7})", false, this::userProfile);
        get("/api/v1/native-policy/([a-z-]+)", false, this::policy);
        get("/api/v1/app-launch", false, r -> Res.json(200, new JSONObject(launchConfig.toString())));
        // prizes, support, messages
        get("/api/v1/prize-fulfillments", true, r -> ok(rows(r.user.prizes)));
        post("/api/v1/prize-fulfillments/([0-9]+)/share", true, this::sharePrize);
        put("/api/v1/prize-fulfillments", true, this::fulfilPrize);
        get("/api/v1/support-cases", true, r -> ok(rows(r.user.supportCases)));
        get("/api/v1/support-channels", false, r -> ok(seed.getJSONArray("support_channels")));
        post("/api/v1/support-cases", true, this::createCase);
        post("/api/v1/support-cases/(SUP-[A-F0-9]{20})/reply", true, this::replyCase);
        post("/api/v1/support-cases/(SUP-[A-F0-9]{20})/payout-recipient", true, this::payoutRecipient);
        post("/api/v1/support-cases/(SUP-[A-F0-9]{20})/attachments", true, this::uploadAttachment);
        get("/api/v1/support-cases/(SUP-[A-F0-9]{20})/attachments/(EVD-[A-F0-9]{20})", true, this::downloadAttachment);
        get("/api/v1/notifications", true, r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : r.user.notifications) if (!"1".equals(r.query.get("unread")) || n.isNull("read_at")) rows.add(n);
            return page(rows, r.query, Math.min(50, Integer.parseInt(r.query.getOrDefault("limit", "20"))));
        });
        get("/api/v1/notifications/([1-9][0-9]{0,15})", true, r -> ok(strip(notification(r.user, r.match.group(1)))));
        put("/api/v1/notifications", true, this::markNotifications);
        put("/api/v1/notifications/([1-9][0-9]{0,15})", true, r -> {
            JSONObject n = notification(r.user, r.match.group(1));
            if (n.isNull("read_at")) n.put("read_at", Instant.now().toString());
            return ok(strip(n));
        });
        // push
        get("/api/v1/push/config", false, r -> ok(new JSONObject().put("enabled", true).put("projectId", "example-project")));
        post("/api/v1/push/devices", true, this::registerDevice);
        post("/api/v1/push/devices/unregister", true, this::unregisterDevice);
        // telemetry and install
        post("/api/v1/native-events", false, r -> recordEvent("native-event", r));
        post("/api/v1/promotion/participation-intent", false, r -> recordEvent("participation-intent", r));
        post("/api/v1/payment-conversion-events", false, r -> recordEvent("payment-conversion", r));
        post("/api/v1/app-install/claim", false, this::installClaim);
        // update feed, APK, assets, short links
        get("/api/v1/android-release", false, this::release);
        get("/downloads/(fictapp-[0-9.]+\\.apk)", false, r -> binary(apk, "application/vnd.android.package-archive", null));
        get("/_next/image", false, r -> binary(png(r.query.getOrDefault("url", "")), "image/png", "public, max-age=86400"));
        get("/media/([0-9a-f-]{36})\\.(png|jpg|webp)", false, r -> binary(png(r.path), "image/png", "public, max-age=86400"));
        get("/((?:r/)?[A-Za-z0-9]{2})", false, this::shortLink);
    }

    // ---- auth ----

    private JSONObject sessionJson(User user) throws JSONException {
        JSONObject wallet = new JSONObject().put("balancePaisa", String.valueOf(user.balance))
            .put("withdrawableBalancePaisa", String.valueOf(user.withdrawable))
            .put("withdrawableFrozenPaisa", String.valueOf(user.frozen)).put("status", "normal");
        return new JSONObject().put("userNo", user.userNo).put("wallet", wallet)
            .put("phoneMasked", user.mobile.isEmpty() ? "" : "+91 ******" + user.mobile.substring(6))
            .put("email", user.email).put("googleLinked", user.googleSub != null).put("mobileLinked", !user.mobile.isEmpty());
    }

    private static String normalizeMobile(String mobile) throws JSONException {
        String digits = mobile == null ? "" : mobile.replaceAll("[\\s+()-]", "");
        if (digits.length() == 12 && digits.startsWith("91")) digits = digits.substring(2);
        return digits;
    }

    private Res sendOtp(String mobile) throws JSONException {
        require(mobile.matches("[6-9][0-9]{9}"), 400, "Enter a valid 10-digit mobile number.");
        Otp otp = new Otp("OTP-" + hex(10), mobile);
        otps.put(otp.requestNo, otp);
        issueCode(otp);
        return ok(new JSONObject().put("requestNo", otp.requestNo).put("resendAfterSeconds", otpResendSeconds));
    }

    private void issueCode(Otp otp) throws JSONException {
        otp.code = String.format("%06d", random.nextInt(1_000_000));
        otp.sentAt = System.currentTimeMillis();
        lastOtpByMobile.put(otp.mobile, otp.code);
        System.out.println("[backend stand-in] OTP for " + otp.mobile + ": " + otp.code);
    }

    private Res resendOtp(Req r) throws JSONException {
        Otp otp = otps.get(r.body.optString("requestNo"));
        require(otp != null, 400, "This code request has expired. Start again.");
        require(System.currentTimeMillis() - otp.sentAt >= otpResendSeconds * 1000, 429, "Please wait before asking for a new code.");
        issueCode(otp);
        return ok(new JSONObject().put("requestNo", otp.requestNo).put("resendAfterSeconds", otpResendSeconds));
    }

    private Res verifyOtp(Req r, boolean link) throws JSONException {
        Otp otp = otps.get(r.body.optString("requestNo"));
        require(otp != null, 400, "This code request has expired. Start again.");
        require(otp.code.equals(r.body.optString("otp")), 400, "The code is not correct.");
        otps.remove(otp.requestNo);
        if (link) {
            User other = usersByMobile.get(otp.mobile);
            require(other == null || other == r.user, 409, "This mobile number belongs to another account.");
            r.user.mobile = otp.mobile;
            usersByMobile.put(otp.mobile, r.user);
            return ok(sessionJson(r.user));
        }
        User user = usersByMobile.get(otp.mobile);
        boolean created = user == null;
        if (created) {
            user = newUser();
            user.mobile = otp.mobile;
            usersByMobile.put(otp.mobile, user);
        }
        return signIn(user, created);
    }

    private User newUser() throws JSONException {
        String userNo;
        do {
            userNo = String.valueOf(10_000_000 + random.nextInt(90_000_000));
        } while (usersByNo.containsKey(userNo));
        User user = new User(userNo);
        usersByNo.put(userNo, user);
        return user;
    }

    private Res signIn(User user, boolean created) throws JSONException {
        JSONObject data = sessionJson(user);
        if (created) {
            long bonus = Long.parseLong(seed.getString("registration_bonus_paisa"));
            user.balance += bonus;
            transaction(user, "registration_bonus", bonus, "");
            data = sessionJson(user).put("registrationBonusPaisa", String.valueOf(bonus));
        }
        String token = user.userNo + "." + hex(24);
        sessions.put(token, user);
        return ok(data).header("Set-Cookie", USER_COOKIE + "=" + user.userNo + "; Path=/; SameSite=Lax")
            .header("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly; SameSite=Lax");
    }

    private Res logout(Req r) throws JSONException {
        String token = sessionToken(r.header("Cookie"));
        if (token != null) sessions.remove(token);
        return Res.json(200, new JSONObject().put("data", new JSONObject()))
            .header("Set-Cookie", SESSION_COOKIE + "=; Path=/; Max-Age=0").header("Set-Cookie", USER_COOKIE + "=; Path=/; Max-Age=0");
    }

    private Res googleConfig() throws JSONException {
        String nonce = b64url(32);
        googleNonces.put(nonce, "");
        return ok(new JSONObject().put("enabled", true).put("clientId", "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com").put("nonce", nonce));
    }

    /** The ID token is header.payload.signature; the stand-in reads the payload's sub, email, aud and nonce. */
    private Res googleVerify(Req r, boolean link) throws JSONException {
        String[] parts = r.body.optString("credential").split("\\.");
        require(parts.length == 3, 400, "Google sign-in failed. Try again.");
        JSONObject claims = new JSONObject(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        require(googleNonces.remove(claims.optString("nonce")) != null, 400, "Google sign-in expired. Try again.");
        require("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com".equals(claims.optString("aud")), 400, "Google sign-in failed. Try again.");
        String sub = claims.getString("sub");
        if (link) {
            User other = usersByGoogle.get(sub);
            require(other == null || other == r.user, 409, "This Google account belongs to another account.");
            r.user.googleSub = sub;
            r.user.email = claims.optString("email");
            usersByGoogle.put(sub, r.user);
            return ok(sessionJson(r.user));
        }
        User user = usersByGoogle.get(sub);
        boolean created = user == null;
        if (created) {
            user = newUser();
            user.googleSub = sub;
            user.email = claims.optString("email");
            usersByGoogle.put(sub, user);
        }
        return signIn(user, created);
    }

    private static String sessionToken(String cookieHeader) throws JSONException {
        if (cookieHeader == null) return null;
        for (String part : cookieHeader.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && !kv[1].isEmpty()) return kv[1];
        }
        return null;
    }

    private User sessionUser(String cookieHeader) throws JSONException {
        String token = sessionToken(cookieHeader);
        return token == null ? null : sessions.get(token);
    }

    // ---- wallet ----

    private void transaction(User user, String type, long change, String reference) throws JSONException {
        user.transactions.add(new JSONObject().put("_id", String.valueOf(nextId++)).put("transaction_type", type)
            .put("change_paisa", String.valueOf(change)).put("balance_after_paisa", String.valueOf(user.balance))
            .put("reference", reference).put("created_at", Instant.now().toString()));
    }

    private Res createRecharge(Req r) throws JSONException {
        JSONObject open = null;
        for (JSONObject row : r.user.recharges) {
            String status = row.getString("status");
            if (("created".equals(status) || "pending".equals(status) || "confirming".equals(status)) && row.isNull("checkout_released_at")) open = row;
        }
        if (open != null) {
            return Res.json(409, new JSONObject().put("data", strip(open)).put("error", "You have an open payment. Finish or check it first."));
        }
        String code = r.body.optString("packageCode", r.body.optString("package_code"));
        JSONObject pack = null;
        JSONArray packs = seed.getJSONArray("recharge_packages");
        for (int i = 0; i < packs.length(); i++) {
            if (packs.getJSONObject(i).getString("package_code").equals(code)) pack = packs.getJSONObject(i);
        }
        require(pack != null, 400, "Choose a top-up package.");
        String intentNo = String.valueOf(10_000_000_000_000L + Math.floorMod(random.nextLong(), 89_999_999_999_999L));
        JSONObject row = new JSONObject().put("_id", String.valueOf(nextId++)).put("intent_no", intentNo).put("status", "pending")
            .put("amount_paisa", pack.getString("amount_paisa")).put("package_code", code)
            .put("payment_url", "https://pay.cashgit.com/checkout/" + intentNo).put("checkout_released_at", JSONObject.NULL)
            .put("created_at", Instant.now().toString());
        r.user.recharges.add(row);
        return ok(strip(row));
    }

    private static JSONObject recharge(User user, String intentNo) throws JSONException {
        for (JSONObject row : user.recharges) if (row.getString("intent_no").equals(intentNo)) return row;
        throw new ApiError(404, "Payment not found.");
    }

    private Res retryRecharge(Req r) throws JSONException {
        JSONObject row = recharge(r.user, r.match.group(1));
        require(r.body.optBoolean("confirmNoDebit"), 400, "Confirm that your bank was not debited.");
        String status = row.getString("status");
        boolean allowed = !"paid".equals(status);
        if (allowed) row.put("status", "cancelled").put("checkout_released_at", Instant.now().toString());
        return ok(new JSONObject().put("retry_allowed", allowed).put("intent_no", row.getString("intent_no")));
    }

    private JSONArray withdrawalOptions(User user) throws JSONException {
        JSONArray out = new JSONArray();
        JSONArray options = seed.getJSONArray("withdrawal_options");
        for (int i = 0; i < options.length(); i++) {
            if (Long.parseLong(options.getJSONObject(i).getString("amount_paisa")) <= user.withdrawable) out.put(options.getJSONObject(i));
        }
        return out;
    }

    private Res listWithdrawals(Req r) throws JSONException {
        Res res = page(r.user.withdrawals, r.query, PAGE);
        JSONObject json = new JSONObject(new String(res.body, StandardCharsets.UTF_8)).put("options", withdrawalOptions(r.user));
        return Res.json(200, json);
    }

    private Res createWithdrawal(Req r) throws JSONException {
        for (JSONObject w : r.user.withdrawals) {
            String status = w.getString("status");
            require(!"submitting".equals(status) && !"processing".equals(status), 409, "A withdrawal is already in progress.");
        }
        JSONObject option = null;
        JSONArray options = withdrawalOptions(r.user);
        for (int i = 0; i < options.length(); i++) if (options.getJSONObject(i).getString("id").equals(r.body.optString("optionId"))) option = options.getJSONObject(i);
        require(option != null, 400, "This amount is not available for withdrawal.");
        require(r.body.optString("ifscCode").matches("[A-Z]{4}0[A-Z0-9]{6}"), 400, "Enter a valid IFSC code.");
        require(r.body.optString("accountNumber").matches("[0-9]{9,18}"), 400, "Enter a valid account number.");
        require(!r.body.optString("accountName").trim().isEmpty() && !r.body.optString("bankName").trim().isEmpty(), 400, "Enter the bank and account names.");
        long amount = Long.parseLong(option.getString("amount_paisa"));
        r.user.withdrawable -= amount;
        r.user.balance -= amount;
        transaction(r.user, "withdrawal", -amount, "");
        String no = "WD" + String.valueOf(nextId + 1_000_000_000L);
        r.user.withdrawals.add(new JSONObject().put("_id", String.valueOf(nextId++)).put("withdrawal_no", no).put("status", "processing")
            .put("amount_paisa", String.valueOf(amount)).put("bank_name", r.body.optString("bankName"))
            .put("account_last4", r.body.optString("accountNumber").substring(r.body.optString("accountNumber").length() - 4))
            .put("created_at", Instant.now().toString()));
        return ok(new JSONObject().put("withdrawalNo", no));
    }

    // ---- draws ----

    private JSONObject draw(String issueNo) throws JSONException {
        for (JSONObject d : draws) if (d.getString("issue_no").equals(issueNo)) return d;
        throw new ApiError(404, "Draw not found.");
    }

    private static boolean ended(JSONObject d) throws JSONException {
        return Instant.parse(d.getString("deadline_at")).isBefore(Instant.now()) || d.getLong("sold_slots") >= d.getLong("total_slots");
    }

    private JSONObject card(JSONObject d) throws JSONException {
        boolean ended = ended(d);
        return new JSONObject().put("issue_no", d.getString("issue_no")).put("task_no", d.getString("task_no"))
            .put("name", d.getString("name")).put("image_url", d.getString("image_url"))
            .put("slot_value_paisa", d.getString("slot_value_paisa")).put("deadline_at", d.getString("deadline_at"))
            .put("display_status", ended ? "ended" : "ongoing").put("sold_slots", d.getString("sold_slots"))
            .put("total_slots", d.getString("total_slots")).put("participation_open", !ended);
    }

    private Res storefront(Req r) throws JSONException {
        String status = r.query.getOrDefault("status", "all");
        require(status.matches("all|ongoing|ended"), 400, "Unknown filter.");
        JSONArray issues = new JSONArray();
        for (JSONObject d : draws) {
            boolean ended = ended(d);
            if ("all".equals(status) || ended == "ended".equals(status)) issues.put(card(d));
        }
        JSONObject b = seed.getJSONObject("banner");
        JSONObject banner = new JSONObject(b.toString()).put("image_url", "/media/" + uuidFor("banner") + ".png");
        return ok(new JSONObject().put("issues", issues).put("banner", banner));
    }

    private Res drawDetail(Req r) throws JSONException {
        String issueNo = r.query.get("issue");
        if (issueNo == null && r.query.get("task") != null) {
            for (JSONObject d : draws) if (d.getString("task_no").equals(r.query.get("task")) && !ended(d)) issueNo = d.getString("issue_no");
        }
        require(issueNo != null, 404, "Draw not found.");
        JSONObject d = draw(issueNo);
        int participants = 0;
        JSONArray preview = new JSONArray();
        for (User u : usersByNo.values()) {
            int entries = entriesOf(u, issueNo);
            if (entries > 0) {
                participants++;
                if (preview.length() < 5) preview.put(new JSONObject().put("userNo", u.userNo).put("identityLabel", mask(u.userNo)).put("entries", entries));
            }
        }
        long remain = d.getLong("total_slots") - d.getLong("sold_slots");
        JSONObject issue = card(d).put("terms_fingerprint", sha256Hex(("terms:" + issueNo).getBytes(StandardCharsets.UTF_8)))
            .put("remain_slots", String.valueOf(remain)).put("image_urls", new JSONArray().put(d.getString("image_url")))
            .put("description", d.getString("description")).put("participant_count", participants).put("participant_preview", preview)
            .put("cash_prize_paisa", d.getString("cash_prize_paisa")).put("claim_window_days", d.getInt("claim_window_days"))
            .put("draw_at", d.getString("deadline_at"));
        JSONArray rules = new JSONArray()
            .put(new JSONObject().put("title", "One number per entry").put("body", "Each entry gets one number from 1 to the total."))
            .put(new JSONObject().put("title", "Draw").put("body", "The winning number is drawn once all entries are sold or the deadline passes."));
        JSONObject randomness = new JSONObject().put("summary", "The winning number comes from a public random source.")
            .put("customerSteps", new JSONArray().put("Note your entry numbers.").put("Compare them with the published result."));
        return Res.json(200, new JSONObject().put("apiContractVersion", "native-draw-v1").put("serverTime", Instant.now().toString())
            .put("operationsEnabled", true).put("rules", rules).put("randomness", randomness).put("issue", issue));
    }

    private static int entriesOf(User u, String issueNo) throws JSONException {
        int n = 0;
        for (JSONObject p : u.participations) if (p.getString("issue_no").equals(issueNo)) n += p.getInt("buy_slots");
        return n;
    }

    private Res participants(Req r) throws JSONException {
        String issueNo = r.match.group(1);
        draw(issueNo);
        List<JSONObject> rows = new ArrayList<>();
        for (User u : usersByNo.values()) {
            int entries = entriesOf(u, issueNo);
            if (entries > 0) rows.add(new JSONObject().put("_id", String.valueOf(rows.size() + 1)).put("userNo", u.userNo).put("identityLabel", mask(u.userNo)).put("entries", entries));
        }
        return page(rows, r.query, PAGE);
    }

    private Res related(Req r) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : draws) {
            if (!d.getString("task_no").equals(r.match.group(1))) rows.add(card(d).put("_id", String.valueOf(rows.size() + 1)).put("taskNo", d.getString("task_no")));
        }
        return page(rows, r.query, PAGE);
    }

    /** Completed draws, newest last; with mine=1 only those the signed-in user entered. */
    private Res listDrawRecords(Req r) throws JSONException {
        boolean mine = "1".equals(r.query.get("mine"));
        require(!mine || r.user != null, 401, "Please sign in.");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : drawRecords(null)) {
            boolean entered = r.user != null && entriesOf(r.user, row.getString("issue_no")) > 0;
            if (!mine || entered) rows.add(row.put("participated", entered));
        }
        return page(rows, r.query, Math.min(PAGE, Integer.parseInt(r.query.getOrDefault("limit", "20"))));
    }

    private List<JSONObject> drawRecords(String taskNo) throws JSONException {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : draws) {
            if (d.has("result_number") && (taskNo == null || taskNo.equals(d.getString("task_no")))) {
                String id = String.valueOf(rows.size() + 1);
                rows.add(card(d).put("_id", id).put("id", id).put("product_name", d.getString("name"))
                    .put("result_number", d.getString("result_number")).put("winningNumber", d.getString("result_number"))
                    .put("winner_masked", d.optString("winner_masked", "")).put("cash_prize_paisa", d.getString("cash_prize_paisa"))
                    .put("drawn_at", d.getString("drawn_at")));
            }
        }
        return rows;
    }

    private Res participations(Req r) throws JSONException {
        String issue = r.query.get("issue");
        if (issue != null) {
            JSONArray out = new JSONArray();
            for (JSONObject p : r.user.participations) if (p.getString("issue_no").equals(issue)) out.put(strip(p));
            return ok(out);
        }
        return page(r.user.participations, r.query, PAGE);
    }

    private Res participate(Req r) throws JSONException {
        require(r.header("Idempotency-Key") != null, 400, "Missing idempotency key.");
        JSONObject d = draw(r.match.group(1));
        require(!ended(d), 409, "This draw is closed.");
        int slots = r.body.optInt("slots", 0);
        long sold = d.getLong("sold_slots");
        long total = d.getLong("total_slots");
        require(slots >= 1 && slots <= total - sold, 400, "Choose between 1 and " + (total - sold) + " entries.");
        long cost = Long.parseLong(d.getString("slot_value_paisa")) * slots;
        require(r.user.balance >= cost, 402, "Your wallet balance is too low.");
        List<Integer> taken = takenNumbers.get(d.getString("issue_no"));
        List<Integer> free = new ArrayList<>();
        for (int n = 1; n <= total; n++) if (!taken.contains(n)) free.add(n);
        JSONArray numbers = new JSONArray();
        for (int i = 0; i < slots; i++) {
            int n = free.remove(random.nextInt(free.size()));
            taken.add(n);
            numbers.put(n);
        }
        d.put("sold_slots", String.valueOf(sold + slots));
        r.user.balance -= cost;
        String orderNo = String.valueOf(1_000_000_000_000L + nextId);
        transaction(r.user, "entry", -cost, orderNo);
        JSONObject row = new JSONObject().put("_id", String.valueOf(nextId++)).put("issue_no", d.getString("issue_no"))
            .put("product_name", d.getString("name")).put("status", "succeeded").put("order_no", orderNo).put("buy_slots", slots)
            .put("cost_paisa", String.valueOf(cost)).put("entry_numbers", numbers).put("total_slots", d.getString("total_slots"))
            .put("created_at", Instant.now().toString());
        r.user.participations.add(row);
        return ok(new JSONObject().put("orderNo", orderNo).put("currency", "INR").put("costPaisa", String.valueOf(cost))
            .put("entryNumbers", numbers).put("totalSlots", String.valueOf(total)).put("issueNo", d.getString("issue_no")));
    }

    private Res verification(Req r) throws JSONException {
        JSONObject d = draw(r.match.group(1));
        require(d.has("result_number"), 404, "This draw has no result yet.");
        return ok(new JSONObject().put("issue_no", d.getString("issue_no")).put("result_number", d.getString("result_number"))
            .put("total_slots", d.getString("total_slots")).put("drawn_at", d.getString("drawn_at"))
            .put("terms_fingerprint", sha256Hex(("terms:" + d.getString("issue_no")).getBytes(StandardCharsets.UTF_8))));
    }

    private Res product(Req r) throws JSONException {
        JSONObject product = null;
        JSONArray issues = new JSONArray();
        for (JSONObject d : draws) {
            if (d.getString("product_no").equals(r.match.group(1))) {
                product = new JSONObject().put("product_no", d.getString("product_no")).put("name", d.getString("name"))
                    .put("image_urls", new JSONArray().put(d.getString("image_url"))).put("description", d.getString("description"));
                issues.put(new JSONObject().put("issue_no", d.getString("issue_no")).put("slot_value_paisa", d.getString("slot_value_paisa")));
            }
        }
        require(product != null, 404, "Product not found.");
        return ok(new JSONObject().put("product", product).put("issues", issues));
    }

    private Res userProfile(Req r) throws JSONException {
        User u = usersByNo.get(r.match.group(1));
        require(u != null, 404, "Player not found.");
        JSONArray entries = new JSONArray();
        int entryCount = 0;
        for (JSONObject p : u.participations) {
            entries.put(new JSONObject().put("issue_no", p.getString("issue_no")).put("product_name", p.getString("product_name")).put("entries", p.getInt("buy_slots")));
            entryCount += p.getInt("buy_slots");
        }
        JSONArray wins = new JSONArray();
        for (JSONObject p : u.prizes) wins.put(new JSONObject().put("issue_no", p.getString("issue_no")).put("product_name", p.getString("product_name")));
        return ok(new JSONObject().put("avatarIndex", Integer.parseInt(u.userNo) % 8).put("userNo", u.userNo).put("identityLabel", mask(u.userNo))
            .put("createdAt", u.createdAt.toString()).put("location", "India").put("drawCount", u.participations.size())
            .put("entryCount", entryCount).put("winCount", u.prizes.size()).put("entries", entries).put("wins", wins));
    }

    private Res policy(Req r) throws JSONException {
        JSONObject policies = seed.getJSONObject("policies");
        String slug = r.match.group(1);
        require(policies.has(slug), 404, "Page not found.");
        JSONArray blocks = new JSONArray().put(new JSONObject().put("kind", "heading").put("text", policies.getString(slug)))
            .put(new JSONObject().put("kind", "paragraph").put("text", "This page explains the " + policies.getString(slug).toLowerCase() + " of the site."));
        return ok(new JSONObject().put("title", policies.getString(slug)).put("summary", policies.getString(slug)).put("version", "1")
            .put("blocks", blocks).put("operator", new JSONObject().put("name", "Site operator").put("email", "support@fortuna.example")));
    }

    // ---- prizes, support, messages ----

    private static JSONArray rows(List<JSONObject> list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) out.put(strip(list.get(i)));
        return out;
    }

    private static JSONObject prize(User user, String id) throws JSONException {
        for (JSONObject p : user.prizes) if (p.getString("id").equals(id)) return p;
        throw new ApiError(404, "Prize not found.");
    }

    private Res sharePrize(Req r) throws JSONException {
        JSONObject p = prize(r.user, r.match.group(1));
        require(r.body.optString("expectedPaisa").equals(p.getString("share_reward_paisa")), 409, "The share reward changed. Try again.");
        if (!p.getBoolean("winner_shared")) {
            long reward = Long.parseLong(p.getString("share_reward_paisa"));
            p.put("winner_shared", true).put("share_rewarded", true);
            r.user.balance += reward;
            r.user.withdrawable += reward;
            transaction(r.user, "share_reward", reward, p.getString("issue_no"));
        }
        return ok(strip(p));
    }

    /** {id, method: cash|physical, address{name, phone, line1, city, state, pincode} for physical}. */
    private Res fulfilPrize(Req r) throws JSONException {
        JSONObject p = prize(r.user, r.body.optString("id"));
        require("undecided".equals(p.getString("fulfillment_method")), 409, "This prize is already claimed.");
        String method = r.body.optString("method");
        if ("cash".equals(method)) {
            long value = Long.parseLong(p.getString("prize_value_paisa"));
            r.user.balance += value;
            r.user.withdrawable += value;
            transaction(r.user, "prize_cash", value, p.getString("issue_no"));
            p.put("fulfillment_method", "cash").put("status", "completed");
        } else if ("physical".equals(method)) {
            JSONObject address = r.body.optJSONObject("address");
            require(address != null && !address.optString("line1").trim().isEmpty() && address.optString("pincode").matches("[1-9][0-9]{5}"), 400, "Enter the full delivery address.");
            p.put("fulfillment_method", "physical").put("status", "processing").put("address_submitted_at", Instant.now().toString())
                .put("tracking_url", "https://track.example/" + p.getString("id"));
        } else {
            throw new ApiError(400, "Choose cash or delivery.");
        }
        return ok(strip(p));
    }

    private static JSONObject supportCase(User user, String caseNo) throws JSONException {
        for (JSONObject c : user.supportCases) if (c.getString("case_no").equals(caseNo)) return c;
        throw new ApiError(404, "Case not found.");
    }

    private Res createCase(Req r) throws JSONException {
        String category = r.body.optString("category");
        require(!category.isEmpty(), 400, "Choose a category.");
        require(r.body.optString("subject").trim().length() >= 5, 400, "Enter a subject of 5 characters or more.");
        require(r.body.optString("message").trim().length() >= 5, 400, "Enter a message of 5 characters or more.");
        String caseNo = "SUP-" + hex(10).toUpperCase();
        JSONObject event = new JSONObject().put("actor_type", "customer").put("created_at", Instant.now().toString()).put("message_text", r.body.optString("message"));
        JSONObject c = new JSONObject().put("case_no", caseNo).put("category", category).put("subject", r.body.optString("subject"))
            .put("related_reference", r.body.optString("relatedReference")).put("status", "open").put("events", new JSONArray().put(event))
            .put("payout_recipient", JSONObject.NULL).put("payout_refund", JSONObject.NULL)
            .put("payout_recipient_eligible", "payment".equals(category)).put("attachments", new JSONArray()).put("created_at", Instant.now().toString());
        r.user.supportCases.add(c);
        return ok(c);
    }

    private Res replyCase(Req r) throws JSONException {
        JSONObject c = supportCase(r.user, r.match.group(1));
        require(!"closed".equals(c.getString("status")), 409, "This case is closed.");
        require(r.body.optString("message").trim().length() >= 5, 400, "Enter a message of 5 characters or more.");
        c.getJSONArray("events").put(new JSONObject().put("actor_type", "customer").put("created_at", Instant.now().toString()).put("message_text", r.body.optString("message")));
        return ok(c);
    }

    private Res payoutRecipient(Req r) throws JSONException {
        JSONObject c = supportCase(r.user, r.match.group(1));
        require(c.getBoolean("payout_recipient_eligible"), 409, "This case takes no refund details.");
        require(r.body.optString("ifscCode").matches("[A-Z]{4}0[A-Z0-9]{6}"), 400, "Enter a valid IFSC code.");
        require(r.body.optString("accountNumber").matches("[0-9]{9,18}"), 400, "Enter a valid account number.");
        String number = r.body.optString("accountNumber");
        c.put("payout_recipient", new JSONObject().put("bankName", r.body.optString("bankName")).put("ifscCode", r.body.optString("ifscCode"))
            .put("accountName", r.body.optString("accountName")).put("accountLast4", number.substring(number.length() - 4)));
        return ok(c);
    }

    /** Body: the file itself, with its Content-Type (image/jpeg, image/png or application/pdf). */
    private Res uploadAttachment(Req r) throws JSONException {
        JSONObject c = supportCase(r.user, r.match.group(1));
        String type = r.body.optString("_type").split(";")[0].trim();
        require(type.matches("image/jpeg|image/png|application/pdf"), 415, "Attach a JPEG, PNG or PDF file.");
        byte[] bytes = Base64.getDecoder().decode(r.body.optString("_raw"));
        require(bytes.length <= 5 * 1024 * 1024, 413, "The file is larger than 5 MB.");
        String no = "EVD-" + hex(10).toUpperCase();
        JSONObject a = new JSONObject().put("attachment_no", no).put("media_type", type);
        c.getJSONArray("attachments").put(a);
        r.user.attachments.put(no, a);
        r.user.attachmentBytes.put(no, bytes);
        return ok(a);
    }

    private Res downloadAttachment(Req r) throws JSONException {
        supportCase(r.user, r.match.group(1));
        JSONObject a = r.user.attachments.get(r.match.group(2));
        require(a != null, 404, "Attachment not found.");
        return binary(r.user.attachmentBytes.get(r.match.group(2)), a.getString("media_type"), "private, no-store");
    }

    private String notify(User user, String title, String body, String linkPath) throws JSONException {
        String id = String.valueOf(nextId++);
        user.notifications.add(new JSONObject().put("_id", id).put("id", id).put("title", title).put("body", body)
            .put("link_path", linkPath).put("read_at", JSONObject.NULL).put("created_at", Instant.now().toString()));
        return id;
    }

    private static JSONObject notification(User user, String id) throws JSONException {
        for (JSONObject n : user.notifications) if (n.getString("id").equals(id)) return n;
        throw new ApiError(404, "Message not found.");
    }

    private Res markNotifications(Req r) throws JSONException {
        String action = r.body.optString("action");
        if ("read_all".equals(action)) {
            for (JSONObject n : r.user.notifications) if (n.isNull("read_at")) n.put("read_at", Instant.now().toString());
        } else if ("read".equals(action)) {
            JSONObject n = notification(r.user, r.body.optString("id"));
            if (n.isNull("read_at")) n.put("read_at", Instant.now().toString());
        } else {
            throw new ApiError(400, "Unknown action.");
        }
        int unread = 0;
        for (JSONObject n : r.user.notifications) if (n.isNull("read_at")) unread++;
        return ok(new JSONObject().put("unreadCount", unread));
    }

    private Res registerDevice(Req r) throws JSONException {
        String token = r.body.optString("token");
        require(!token.isEmpty(), 400, "Missing push token.");
        r.user.devices.removeIf(d -> d.optString("token").equals(token));
        r.user.devices.add(new JSONObject().put("token", token).put("platform", r.body.optString("platform", "android")).put("registered_at", Instant.now().toString()));
        return ok(new JSONObject().put("registered", true));
    }

    private Res unregisterDevice(Req r) throws JSONException {
        String token = r.body.optString("token");
        boolean removed = r.user.devices.removeIf(d -> d.optString("token").equals(token));
        return ok(new JSONObject().put("registered", false).put("removed", removed));
    }

    // ---- telemetry ----

    private Res recordEvent(String kind, Req r) throws JSONException {
        events.add(new JSONObject(r.body.toString()).put("_kind", kind).put("_headers", new JSONObject()
            .put("X-Valrero-Visitor-No", String.valueOf(r.header("X-Valrero-Visitor-No")))
            .put("X-Valrero-Promotion-Source", String.valueOf(r.header("X-Valrero-Promotion-Source")))
            .put("X-Valrero-Fbclid", String.valueOf(r.header("X-Valrero-Fbclid")))));
        Res res = new Res();
        res.status = 204;
        return res;
    }

    /** The first claim for an install token gets the ongoing draw's task; later claims get no path. */
    private Res installClaim(Req r) throws JSONException {
        String token = r.header("X-Valrero-Install-Token");
        require(token != null && token.matches("[A-Za-z0-9_-]{43}"), 400, "Missing install token.");
        if (installClaims.containsKey(token)) return ok(new JSONObject().put("path", JSONObject.NULL));
        String path = null;
        for (JSONObject d : draws) if (path == null && !ended(d)) path = "/tasks/" + d.getString("task_no");
        installClaims.put(token, path);
        return ok(new JSONObject().put("path", path == null ? JSONObject.NULL : path));
    }

    // ---- update feed, assets, short links ----

    private Res release(Req r) throws JSONException {
        if (!releaseOffered) return ok(JSONObject.NULL);
        String name = "fictapp-1.9.19.apk";
        return ok(new JSONObject().put("version_name", "1.9.19").put("package_name", "in.valrero.app")
            .put("apk_url", "https://fictapp.example/downloads/" + name).put("sha256", sha256Hex(apk))
            .put("signing_certificate_sha256", sha256Hex("stand-in signing certificate".getBytes(StandardCharsets.UTF_8)))
            .put("version_code", 88).put("file_size_bytes", apk.length).put("release_notes", "Fixes and improvements.")
            .put("min_android_version", "8.0"));
    }

    private Res shortLink(Req r) throws JSONException {
        JSONObject links = seed.getJSONObject("short_links");
        String code = r.match.group(1);
        if (!links.has(code)) {
            Res res = new Res();
            res.type = "text/html; charset=utf-8";
            res.body = "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8);
            return res;
        }
        Res res = new Res();
        res.status = 302;
        return res.header("Location", links.getString(code));
    }

    private static Res binary(byte[] bytes, String type, String cacheControl) throws JSONException {
        Res res = new Res();
        res.body = bytes;
        res.type = type;
        if (cacheControl != null) res.header("Cache-Control", cacheControl);
        return res;
    }

    /** A small solid PNG whose colour follows the asked name, so each image differs. */
    private static byte[] png(String name) throws JSONException {
        try {
            int color = name.hashCode() & 0xffffff;
            int w = 8, h = 8;
            ByteArrayOutputStream rows = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                rows.write(0);
                for (int x = 0; x < w; x++) {
                    rows.write(color >> 16 & 0xff);
                    rows.write(color >> 8 & 0xff);
                    rows.write(color & 0xff);
                }
            }
            java.util.zip.Deflater deflater = new java.util.zip.Deflater();
            deflater.setInput(rows.toByteArray());
            deflater.finish();
            byte[] buf = new byte[4096];
            int n = deflater.deflate(buf);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            java.nio.ByteBuffer ihdr = java.nio.ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            chunk(out, "IHDR", ihdr.array());
            chunk(out, "IDAT", java.util.Arrays.copyOf(buf, n));
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A small zip standing in for the release APK (its bytes are what the size and sha256 checks see). */
    private static byte[] buildApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("<manifest package=\"in.valrero.app\" versionCode=\"88\"/>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---- small helpers ----

    private static Map<String, String> parseQuery(String raw) throws JSONException {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String part : raw.split("&")) {
            String[] kv = part.split("=", 2);
            out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return out;
    }

    private String hex(int bytes) throws JSONException {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private String b64url(int bytes) throws JSONException {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static String sha256Hex(byte[] data) throws JSONException {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(data)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A stable version-4 UUID for a name, for media paths. */
    private static String uuidFor(String name) throws JSONException {
        UUID u = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        String s = u.toString();
        return s.substring(0, 14) + "4" + s.substring(15);
    }

    private static String mask(String userNo) throws JSONException {
        return userNo.substring(0, 2) + "****" + userNo.substring(6);
    }

    /** Credits prize cash to a user's Winnings Balance, as choosing cash for a won prize does. */
    public synchronized void creditWinnings(String userNo, long paisa) throws JSONException {
        User user = usersByNo.get(userNo);
        user.balance += paisa;
        user.withdrawable += paisa;
        transaction(user, "prize_cash", paisa, "");
    }
}
