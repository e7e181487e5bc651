/*
 * Packs several unrelated helpers into one class whose single data field holds a different object
 * for each kind; every method casts data to the type it needs, so a method works only on an
 * instance built with the matching kind or data. The uses include a JSON telemetry queue with
 * pruning, a case-insensitive name and value list, a stack of long scopes, a request state updated
 * by compare-and-set, tracking of bound service connections, posting cookie writes to a handler
 * and awaiting them, and delegation to WebView boundary interfaces. Two static accessors lazily
 * create shared instances of kinds 0 and 1.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.chromium.support_lib_boundary.StaticsBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class TelemetryStore implements ValueProvider, RequestSender, PairConsumer, Controller {
    /**
     * Created on first use by getInstance with kind 0 and no data.
     */
    public static TelemetryStore defaultInstance;
    /**
     * Volatile so the unlocked first check in getOrCreateInstance sees a fully built instance.
     */
    public static volatile TelemetryStore lazyInstance;
    public static final ServiceConfig defaultConfig = new ServiceConfig(0, false, false, 0, 0);
    /**
     * Monitor used only by getOrCreateInstance.
     */
    public static final Object lock = new Object();
    public final int kind;
    /**
     * The type held depends on kind or on the constructor used; see each method's cast.
     */
    public Object data;

    /**
     * Picks the data object by kind: 3 a TaskPool on the shared scheduler, 4 an AtomicState
     * starting idle, 6 a list of capacity 20, 7 an access-ordered LinkedHashMap, 8 a main-looper
     * Handler, 15 an ArrayDeque, and any other kind a ConcurrentHashMap.
     */
    public TelemetryStore(int kind) {
        this.kind = kind;
        switch (kind) {
            case 3:
                TimeUnit timeUnit = TimeUnit.MINUTES;
                timeUnit.getClass();
                TaskScheduler scheduler = TaskScheduler.shared;
                scheduler.getClass();
                this.data = new TaskPool(scheduler);
                return;
            case 4:
                this.data = new AtomicState(IdleState.INSTANCE);
                return;
            case 6:
                this.data = new ArrayList(20);
                return;
            case 7:
                // The true flag orders iteration by access rather than insertion.
                this.data = new LinkedHashMap(0, 0.75f, true);
                return;
            case 8:
                this.data = new Handler(Looper.getMainLooper());
                return;
            case 15:
                this.data = new ArrayDeque(16);
                return;
            default:
                this.data = new ConcurrentHashMap();
                return;
        }
    }

    /**
     * Leaves data null; the boolean only selects this overload.
     */
    public TelemetryStore(int kind, boolean unused) {
        this.kind = kind;
    }

    /**
     * Stores the given object as data unchanged, for kinds whose data is built elsewhere, such as
     * the JSONArray queue.
     */
    public TelemetryStore(int kind, Object data) {
        this.kind = kind;
        this.data = data;
    }

    public TelemetryStore(boolean initial) {
        this.kind = 2;
        this.data = new AtomicBoolean(initial);
    }

    /**
     * Kind 11 keeps a private SharedPreferences file and uses a marker file in the no-backup
     * directory to detect a restore.
     */
    public TelemetryStore(Context context) {
        this.kind = 11;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE);
        this.data = sharedPreferences;
        File file = new File(context.getNoBackupFilesDir(), "com.google.android.gms.appid-no-backup");
        // The marker normally exists after the first run; it is missing with the preferences
        // non-empty when they came back from a backup, since the no-backup directory is not
        // restored.
        if (!file.exists()) {
            try {
                if (file.createNewFile()) {
                    synchronized (this) {
                        if (!sharedPreferences.getAll().isEmpty()) {
                            Log.i("FirebaseMessaging", "App restored, clearing state");
                            synchronized (this) {
                                // commit writes synchronously, so the cleared state is on disk
                                // before construction finishes.
                                sharedPreferences.edit().clear().commit();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // Level 3 is Log.DEBUG; a failure to create the marker is only logged, and the
                // preferences are kept.
                if (Log.isLoggable("FirebaseMessaging", 3)) {
                    Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Matches exactly three paths, case-sensitive; a path with a query string or trailing slash
     * does not match.
     */
    public static boolean isTelemetryEndpoint(String path) {
        if (!path.equals("/api/v1/native-events")) {
            return path.equals("/api/v1/promotion/participation-intent") || path.equals("/api/v1/payment-conversion-events");
        }
        return true;
    }

    /**
     * Double locking on the class is redundant but harmless; the instance is created once with
     * kind 0 and null data.
     */
    public static synchronized TelemetryStore getInstance() {
        TelemetryStore telemetryStore;
        synchronized (TelemetryStore.class) {
            telemetryStore = defaultInstance;
            if (telemetryStore == null) {
                telemetryStore = new TelemetryStore(0, false);
                defaultInstance = telemetryStore;
            }
        }
        return telemetryStore;
    }

    /**
     * Double-checked locking: the volatile read skips the lock after creation, and the second
     * check stops two threads both creating a kind-1 instance.
     */
    public static TelemetryStore getOrCreateInstance() {
        if (lazyInstance == null) {
            synchronized (lock) {
                if (lazyInstance == null) {
                    lazyInstance = new TelemetryStore(1);
                }
            }
        }
        TelemetryStore telemetryStore = lazyInstance;
        Utils.checkNotNull(telemetryStore);
        return telemetryStore;
    }

    /**
     * Returns 64 lowercase hex characters, or an empty string for empty input; a missing SHA-256
     * provider becomes IllegalStateException.
     */
    public static String sha256Hex(String text) {
        if (text.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            int length = digest.length;
            for (int i = 0; i < length; i++) {
                // Masking with 255 turns the signed byte into 0 to 255, so -1 prints as ff rather
                // than a negative number.
                sb.append(String.format(Locale.ROOT, "%02x", Integer.valueOf(digest[i] & 255)));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Expects data to be a JSONArray; unknown paths are reported and dropped without touching the
     * queue.
     */
    public void queueTelemetryEvent(String path, JSONObject body, String owner, JSONObject context, long now) throws JSONException {
        JSONArray queue = (JSONArray) this.data;
        if (!isTelemetryEndpoint(path)) {
            Logger2.reportInvalid("Telemetry endpoint");
            return;
        }
        // Pruning first lets expired entries free space before the size cap is checked.
        pruneQueue(now);
        // At 100 entries the oldest, at index 0, is dropped so the new one fits.
        if (queue.length() >= 100) {
            queue.remove(0);
        }
        // The body is copied by reparsing its text, so later changes to the caller's object do not
        // reach the queue; at and next start at now and attempt at 0.
        queue.put(new JSONObject().put("path", path).put("body", new JSONObject(body.toString())).put("owner", owner).put("context", context).put("at", now).put("next", now).put("attempt", 0));
    }

    @Override
    public void accept(Object client, Object result) {
        try {
            CompletionSource completionSource = (CompletionSource) result;
            RemoteProxy proxy = (TelemetryServiceProxy) ((TelemetryServiceClient) client).getService();
            TelemetryPayload payload = (TelemetryPayload) this.data;
            Parcel parcel = Parcel.obtain();
            // The descriptor token comes first so the remote side can check the interface.
            parcel.writeInterfaceToken(proxy.descriptor);
            int ready = ParcelSupport.ready;
            // marks the payload as present
            parcel.writeInt(1);
            payload.writeToParcel(parcel, 0);
            try {
                // one-way call, so no reply parcel
                proxy.remote.transact(1, parcel, null, 1);
            } finally {
                // Recycling in finally returns the parcel to the pool even when transact throws.
                parcel.recycle();
            }
            completionSource.complete(null);
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as RemoteException without wrapping, since accept
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String[] getSupportedFeatures2() {
        return ((WebViewProviderFactoryBoundaryInterface) this.data).getSupportedFeatures();
    }

    @Override
    public void send(String url, List cookies) throws IOException {
        sendWhen(url, cookies, new DefaultCondition());
    }

    @Override
    public void sendWhen(String url, List cookies, BooleanSupplier condition) throws IOException {
        // The condition is checked before any work; a false result reports a cancellation and
        // returns normally.
        if (!condition.getAsBoolean()) {
            Logger2.reportCancelled("Request cancelled");
            return;
        }
        // An empty list returns before the latch is built, so nothing is flushed.
        if (cookies.isEmpty()) {
            return;
        }
        // One count per cookie; each task is expected to count down once.
        CountDownLatch countDownLatch = new CountDownLatch(cookies.size());
        AtomicBoolean success = new AtomicBoolean(true);
        // Only the raw path of url is kept and appended to the fixed origin, so its query and host
        // are dropped.
        String cookieUrl = ApiClient.origin("https://fortuna.example") + URI.create(url).getRawPath();
        for (String cookie : (List<String>) cookies) {
            ((Handler) this.data).post(new CookieWriteTask(condition, success, countDownLatch, cookieUrl, cookie));
        }
        try {
            // Fails if the tasks do not all finish within 4 seconds or any of them clears the
            // shared success flag.
            if (!countDownLatch.await(4L, TimeUnit.SECONDS) || !success.get()) {
                throw new IOException("Could not save sign-in. Please try again.");
            }
            CookieManager.getInstance().flush();
        } catch (InterruptedException e) {
            // The interrupt flag is restored before the IOException is thrown, so callers can
            // still see it.
            Thread.currentThread().interrupt();
            throw new IOException("Sign-in cancelled", e);
        }
    }

    /**
     * Throws if the scope stack in data still holds entries, giving its size and top scope.
     */
    public void assertScopeClosed() throws IOException {
        ArrayDeque arrayDeque = (ArrayDeque) this.data;
        if (arrayDeque.isEmpty()) {
            return;
        }
        throw new IOException("data item not completed, stackSize: " + arrayDeque.size() + " scope: " + peekScope());
    }

    @Override
    public WebViewProviderBoundaryInterface createWebView(WebView webView) {
        return (WebViewProviderBoundaryInterface) Accounts.castBoundary(WebViewProviderBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.data).createWebView(webView));
    }

    /**
     * Reads the AtomicState's value with a volatile read through Unsafe at its field offset.
     */
    public RequestState getActiveRequest() {
        AtomicState state = (AtomicState) this.data;
        Sentinel sentinel = Accounts.nullSentinel;
        Object value = UnsafeHolder.unsafe.getObjectVolatile(state, AtomicState.valueOffset);
        // the sentinel stands for a stored null
        return (RequestState) (value == sentinel ? null : value);
    }

    /**
     * Returns the package name of the Context supplied by the wrapped provider.
     */
    @Override
    public Object get() {
        String packageName = ((Context) ((ValueProvider) this.data).get()).getPackageName();
        if (packageName != null) {
            return packageName;
        }
        // A null name is reported and null is still returned.
        Logger2.reportNull("Cannot return null from a non-@Nullable @Provides method");
        return null;
    }

    @Override
    public StaticsBoundaryInterface getStatics() {
        return (StaticsBoundaryInterface) Accounts.castBoundary(StaticsBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) this.data).getStatics());
    }

    /**
     * Kind 6 searches the name and value list; every other kind reads the cookie stored for the
     * origin plus the raw path of name.
     */
    @Override
    public String lookup(String name) {
        switch (this.kind) {
            case 6: {
                // Rejects a null name with a NullPointerException before the scan.
                name.getClass();
                ArrayList entries = (ArrayList) this.data;
                // entries are stored as name, value pairs; scan from the last pair backwards
                int index = entries.size() - 2;
                // The scan steps down by two until it reaches last; if last is above the start
                // index, nothing is scanned and null is returned.
                int last = ParcelWriter.progressionLast(index, 0, -2);
                if (last <= index) {
                    while (true) {
                        // Names match ignoring case, and scanning from the end makes the most
                        // recently added pair win.
                        if (name.equalsIgnoreCase((String) entries.get(index))) {
                            return (String) entries.get(index + 1);
                        }
                        if (index == last) {
                            break;
                        }
                        index -= 2;
                    }
                }
                return null;
            }
            default:
                return CookieManager.getInstance().getCookie(ApiClient.origin("https://fortuna.example") + URI.create(name).getRawPath());
        }
    }

    /**
     * Splits a name:value line and appends the pair through ParcelWriter.addEntry.
     */
    public void parseAndSetCookie(String line) {
        int colon = StringUtils.indexOfChar(line, ':', 1, 4);
        if (colon != -1) {
            ParcelWriter.addEntry(this, line.substring(0, colon), line.substring(colon + 1));
        } else if (line.charAt(0) == ':') {
            ParcelWriter.addEntry(this, "", line.substring(1));
        } else {
            ParcelWriter.addEntry(this, "", line);
        }
    }

    /**
     * Walks backwards so removing an entry does not shift the indices still to be visited.
     */
    public void pruneQueue(long now) {
        JSONArray queue = (JSONArray) this.data;
        for (int index = queue.length() - 1; index >= 0; index--) {
            JSONObject entry = queue.optJSONObject(index);
            // Removes entries that are not objects, have an unknown path or no body, are dated
            // over 1 second ahead or 7 days or more behind now (604800000 ms), have a non-positive
            // time, or reached 32 attempts. Example: now 1,000,000,000 and at 393,000,000 gives
            // age 607,000,000, which is at least 604,800,000, so the entry goes.
            if (entry == null || !isTelemetryEndpoint(entry.optString("path")) || entry.optJSONObject("body") == null || entry.optLong("at") > 1000 + now || now - entry.optLong("at") >= 604800000 || entry.optLong("at") <= 0 || entry.optInt("attempt") >= 32) {
                queue.remove(index);
            }
        }
        // Then trims from the front, oldest first, to at most 100 entries.
        while (queue.length() > 100) {
            queue.remove(0);
        }
    }

    /**
     * Removes every pair whose name matches ignoring case, from a list of alternating names and
     * values.
     */
    public void removeCookieEntries(String name) {
        name.getClass();
        ArrayList arrayList = (ArrayList) this.data;
        for (int i = 0; i < arrayList.size(); i += 2) {
            if (name.equalsIgnoreCase((String) arrayList.get(i))) {
                // The second remove at the same index takes the value that shifted into the name's
                // slot.
                arrayList.remove(i);
                arrayList.remove(i);
                // Stepping back by two makes the loop's increment recheck the same index, which
                // now holds the next pair.
                i -= 2;
            }
        }
    }

    /**
     * Merges requestState into the shared AtomicState: idle or pending states are replaced, an
     * active state is replaced only by one with a higher sequence, a finished state is kept, and
     * any other state throws UnexpectedStateException.
     */
    public void updateState(RequestState requestState) {
        requestState.getClass();
        AtomicState state = (AtomicState) this.data;
        Object expected;
        Object update;
        // retry until the compare-and-set succeeds
        do {
            // The sentinel stands for null in the stored value, so the read is mapped back to null
            // before the checks.
            update = Accounts.nullSentinel;
            expected = UnsafeHolder.unsafe.getObjectVolatile(state, AtomicState.valueOffset);
            if (expected == update) {
                expected = null;
            }
            RequestState next = (RequestState) expected;
            if (next instanceof PendingState ? false : !Equality.equal(next, IdleState.INSTANCE)) {
                if (!(next instanceof ActiveRequestState)) {
                    if (!(next instanceof FinishedState)) {
                        throw new UnexpectedStateException();
                    }
                } else if (requestState.sequence > next.sequence) {
                    next = requestState;
                }
            } else {
                next = requestState;
            }
            // null is mapped back to the sentinel so the compare-and-set matches what is stored.
            if (expected == null) {
                expected = update;
            }
            if (next != null) {
                update = next;
            }
        } while (!state.compareAndSet(expected, update));
    }

    /**
     * Binds intent's service, refusing a component whose package is stopped, and tracks the
     * connection unless it is a ServiceConnectionHolder.
     */
    public boolean bindTrackedService(Context context, String tag, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            "com.google.android.gms".equals(packageName);
            try {
                // If the package cannot be found, the check is skipped and binding is still
                // attempted.
                if ((ContextWrappers.of(context).context.getPackageManager().getApplicationInfo(packageName, 0).flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                    Log.w("ConnectionTracker", "Attempted to bind to a service in a STOPPED package.");
                    return false;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        boolean bound = false;
        if (serviceConnection instanceof ServiceConnectionHolder) {
            if (executor == null) {
                executor = null;
            }
            // The executor overload of bindService exists only from API 29, so older devices or a
            // null executor use the plain overload.
            if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                bound = context.bindService(intent, flags, executor, serviceConnection);
            } else {
                bound = context.bindService(intent, serviceConnection, flags);
            }
        } else {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.data;
            // The connection is its own key and value, so putIfAbsent returns an equal but
            // possibly different instance already tracked.
            ServiceConnection previous = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
            // A warning is logged only when that earlier instance is a different object.
            if (previous != null && serviceConnection != previous) {
                Log.w("ConnectionTracker", String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, tag, intent.getAction()));
            }
            if (executor == null) {
                executor = null;
            }
            try {
                if (Build.VERSION.SDK_INT >= 29 && executor != null) {
                    bound = context.bindService(intent, flags, executor, serviceConnection);
                } else {
                    bound = context.bindService(intent, serviceConnection, flags);
                }
                // A failed or throwing bind removes the tracking entry, so unbind does not later
                // find a connection that never bound.
                if (!bound) {
                    concurrentHashMap.remove(serviceConnection, serviceConnection);
                }
            } catch (Throwable th) {
                concurrentHashMap.remove(serviceConnection, serviceConnection);
                throw th;
            }
        }
        return bound;
    }

    /**
     * peekScope gives 0 for an empty stack. A mismatch throws only when the top is -1 or -2; any
     * other mismatch returns quietly. Example: expected 3 and top -1 throws, while expected 3 and
     * top 7 returns.
     */
    public void checkScope(long expectedScope) throws IOException {
        long scope = peekScope();
        if (scope != expectedScope) {
            if (scope == -1) {
                scope = -1;
            } else if (scope == -2) {
                scope = -2;
            } else {
                return;
            }
            throw new IOException("expected non-string scope or scope " + expectedScope + " but found " + scope);
        }
    }

    /**
     * Unbinds the tracked instance stored for serviceConnection, or the given one when untracked,
     * ignoring the listed exceptions from unbindService.
     */
    public void unbind(Context context, ServiceConnection serviceConnection) {
        ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.data;
        if ((!(serviceConnection instanceof ServiceConnectionHolder)) && concurrentHashMap.containsKey(serviceConnection)) {
            try {
                ServiceConnection tracked = (ServiceConnection) concurrentHashMap.get(serviceConnection);
                try {
                    context.unbindService(tracked);
                    return;
                } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
                    RuntimeException runtimeException = e;
                    return;
                }
            } finally {
                // The entry is removed in finally, so tracking ends even when unbindService
                // throws.
                concurrentHashMap.remove(serviceConnection);
            }
        } else {
            try {
                context.unbindService(serviceConnection);
            } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException e) {
            }
        }
    }

    /**
     * Returns the top scope of the stack in data without removing it, or 0 when the stack is
     * empty.
     */
    public long peekScope() {
        ArrayDeque arrayDeque = (ArrayDeque) this.data;
        return arrayDeque.isEmpty() ? 0L : ((Long) arrayDeque.peek()).longValue();
    }

    /**
     * The unchecked cast lets a checked Throwable leave a method that declares none; the return
     * type only allows the call to be written as a throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
