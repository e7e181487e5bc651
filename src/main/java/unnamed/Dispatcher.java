/*
 * One class that plays a different role for each kind, set by a constructor and carried in the
 * untyped value field. The roles are binder requests with a completion source (accept), a latch
 * that every task outcome counts down, a model factory over initializers, a reader for
 * notification payload bundles, an HTTP client for submitting entries, and a session bridge to
 * MainActivity. Each method casts value to the type its role expects, so a method called on a
 * Dispatcher of another role fails with ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import com.google.android.gms.identitycredentials.GetCredentialRequest;

import in.valrero.app.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.MissingFormatArgumentException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Dispatcher implements BinderCall, ModelFactory, Controller, ResultCallback, SuccessListener, CancelListener {
    public static volatile Dispatcher instance;
    /**
     * Selects the role, and also picks the branch in accept (13 or any other value) and in
     * toString (11).
     */
    public final int kind;
    /**
     * The role's payload: a Bundle for notification params, an HttpClient for kind 8, a
     * CountDownLatch for kind 14, a ModelInitializer array for create, or a MainActivity for kind
     * 7. It is cast without any check.
     */
    public final Object value;
    /** Session role (kind 7): the MainActivity, under the three names its callers use. */
    public Object activity;
    public Object host;
    public Object target;

    /**
     * Registry used by kind 1 when the descriptor-based factory cannot be loaded by reflection.
     */
    public static final BasicClassRegistry EMPTY_HOLDER = new BasicClassRegistry(1);

    /**
     * Returns null when no cookie is stored for the site origin.
     */
    public static String getCookies() {
        return Accounts.siteCookies();
    }

    /** Account key of the signed-in site session ("" when signed out). */
    public static String accountKey() {
        return Accounts.keyOf(getCookies());
    }

    /**
     * True when either the short key "gcm.n.e" or its long form "gcm.notification.e" holds exactly
     * "1"; the replace builds the long form from the short key.
     */
    public static boolean hasNotificationFlag(Bundle payload) {
        return "1".equals(payload.getString("gcm.n.e"))
                || "1".equals(payload.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    @Override
    public final void accept(Object dispatcher, Object completionSource) {
        // Any throwable, checked ones included, leaves through rethrow unchanged, so the interface
        // method needs no throws clause.
        try {
            CompletionSource source = (CompletionSource) completionSource;
            switch (this.kind) {
                case 13: {
                    // Kind 13 sends the optional ParcelableRequest value as transaction code 1 and
                    // completes the source with null as soon as the send returns, without waiting
                    // for any answer from the service.
                    RemoteProxy proxy = (ServiceProxy) ((ServiceClient) dispatcher).getService();
                    ParcelableRequest feature = (ParcelableRequest) this.value;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken(proxy.descriptor);
                    int marker = ParcelHelper.MARKER;
                    // presence flag followed by the optional request
                    if (feature == null) {
                        parcel.writeInt(0);
                    } else {
                        parcel.writeInt(1);
                        feature.writeToParcel(parcel, 0);
                    }
                    try {
                        // one-way transaction, no reply parcel
                        proxy.remote.transact(1, parcel, null, 1);
                    } finally {
                        // Recycling in finally returns the pooled parcel even when transact
                        // throws.
                        parcel.recycle();
                    }
                    source.complete(null);
                    return;
                }
                default: {
                    // Every other kind sends the GetCredentialRequest value. The result comes
                    // later through the ResultBinder, which holds the completion source, so
                    // nothing is completed here.
                    GetCredentialRequest request = (GetCredentialRequest) this.value;
                    com.google.android.gms.common.internal.a client = (IdentityCredentialClient) dispatcher;
                    ResultBinder callback = new ResultBinder(source, 1);
                    TaskListener service = (TaskListener) client.h();
                    RangeSpec spec = new RangeSpec(-1, -1, 0, true);
                    RequestOptions options = new RequestOptions(spec, false);
                    options.persistent = false;
                    CredentialServiceProxy proxy = (CredentialServiceProxy) service;
                    Parcel parcel = Parcel.obtain();
                    parcel.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
                    int marker = ParcelWriter.MARKER;
                    // The write order fixes the parcel layout: interface token, callback binder,
                    // request, then options.
                    parcel.writeStrongBinder(callback);
                    ParcelWriter.writeParcelable(parcel, request);
                    ParcelWriter.writeParcelable(parcel, options);
                    proxy.call(parcel, 1);
                    return;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Kind 14 role: cancelled, succeeded and failed each count the one-count latch down, so a
     * thread waiting on it wakes whatever the outcome.
     */
    @Override
    public final void cancelled() {
        ((CountDownLatch) this.value).countDown();
    }

    /**
     * The result is ignored; only the countdown matters.
     */
    @Override
    public final void succeeded(Object result) {
        ((CountDownLatch) this.value).countDown();
    }

    @Override
    public final Model create(Class modelClass, ExtrasBundle extras) {
        // Returns a new DefaultModel when any initializer's modelClass equals the requested class;
        // later matches just replace it, and extras are not read. With no match, Logger2.raise
        // gets the message and null follows.
        ModelInitializer[] initializers = (ModelInitializer[]) this.value;
        DefaultModel viewModel = null;
        for (ModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(modelClass)) viewModel = new DefaultModel();
        }
        if (viewModel != null) return viewModel;
        Logger2.raise("No initializer set for given class ".concat(modelClass.getName()));
        return null;
    }

    /**
     * The exception is dropped; only the countdown matters.
     */
    @Override
    public final void failed(Exception e) {
        ((CountDownLatch) this.value).countDown();
    }

    public Bundle stripGoogleExtras() {
        // Iterates the original's keys while removing from the copy, so the set being iterated
        // never changes. Only keys that start with "google.c.a." and the key "from" survive:
        // {from, google.c.a.e, gcm.n.title} becomes {from, google.c.a.e}.
        Bundle payload = (Bundle) this.value;
        Bundle copy = new Bundle(payload);
        for (String str : payload.keySet()) {
            if (!str.startsWith("google.c.a.") && !str.equals("from")) copy.remove(str);
        }
        return copy;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 11:
                // Kind 11 wraps its string in angle brackets, so "abc" becomes "<abc>".
                return "<" + ((String) this.value) + ">";
            default:
                return super.toString();
        }
    }

    public String getParam(String key) {
        // Reads key directly. Only when key is absent and starts with "gcm.n." is the long form
        // tried, so "gcm.n.title" falls back to "gcm.notification.title". If neither exists, the
        // original key is read and gives null.
        Bundle payload = (Bundle) this.value;
        if (!payload.containsKey(key)) {
            String notificationPrefix = "gcm.n.";
            if (key.startsWith(notificationPrefix)) {
                String fallbackKey;
                if (!key.startsWith(notificationPrefix)) {
                    fallbackKey = key;
                } else {
                    fallbackKey = key.replace(notificationPrefix, "gcm.notification.");
                }
                if (payload.containsKey(fallbackKey)) key = fallbackKey;
            }
        }
        return payload.getString(key);
    }

    public boolean getBoolean(String key) {
        String value = getParam(key);
        // Accepts "1" or "true" in any case; null, empty or any other text gives false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    public Integer getInteger(String key) {
        String value = getParam(key);
        // Missing or empty values give null without logging. Only text that cannot be parsed is
        // logged, under the key without its "gcm.n." prefix.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            String strippedKey = stripPrefix(key);
            Log.w("NotificationParams", "Couldn't parse value of " + strippedKey + "(" + value + ") into an int");
            return null;
        }
    }

    public JSONArray getJsonArray(String key) {
        String value = getParam(key);
        // As in getInteger: empty gives null silently, and malformed JSON is logged and gives
        // null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONArray(value);
        } catch (JSONException e) {
            String strippedKey = stripPrefix(key);
            Log.w("NotificationParams", "Malformed JSON for key " + strippedKey + ": " + value + ", falling back to default");
            return null;
        }
    }

    public String getLocalizedString(Resources resources, String resourcePackageName, String key) {
        // A literal value under key wins. Otherwise key + "_loc_key" names a string resource in
        // resourcePackageName, and the JSON array under key + "_loc_args" supplies format
        // arguments. For example, "gcm.n.body_loc_key" = "greeting" with "gcm.n.body_loc_args" =
        // ["7"] formats that resource with "7".
        String result = getParam(key);
        if (TextUtils.isEmpty(result)) {
            String resourceName = getParam(key.concat("_loc_key"));
            if (TextUtils.isEmpty(resourceName)) return null;
            int resourceId = resources.getIdentifier(resourceName, "string", resourcePackageName);
            // getIdentifier returns 0 when no such string resource exists, so the lookup gives up
            // and returns null.
            if (resourceId == 0) {
                String strippedKey = stripPrefix(key.concat("_loc_key"));
                StringBuilder sb = new StringBuilder(strippedKey).append(" resource not found: ").append(key).append(" Default value will be used.");
                Log.w("NotificationParams", sb.toString());
                return null;
            }
            JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
            String[] formatArgs;
            if (jsonArray == null) {
                formatArgs = null;
            } else {
                int length = jsonArray.length();
                formatArgs = new String[length];
                // optString turns each element, numbers included, into text, so every format
                // argument is a String.
                for (int i = 0; i < length; ++i) formatArgs[i] = jsonArray.optString(i);
            }
            // Without an args array, the resource string is returned unformatted.
            if (formatArgs == null) return resources.getString(resourceId);
            try {
                return resources.getString(resourceId, (Object[]) formatArgs);
            } catch (MissingFormatArgumentException e) {
                String strippedKey = stripPrefix(key);
                StringBuilder sb = new StringBuilder();
                sb.append("Missing format argument for ").append(strippedKey).append(": ").append(Arrays.toString(formatArgs)).append(" Default value will be used.");
                Log.w("NotificationParams", sb.toString(), e);
                return null;
            }
        } else {
            return result;
        }
    }

    public static String stripPrefix(String key) {
        String notificationPrefix = "gcm.n.";
        // 6 is the length of "gcm.n.", so "gcm.n.title" becomes "title"; other keys pass through
        // unchanged.
        if (key.startsWith(notificationPrefix)) return key.substring(6);
        return key;
    }

    public Dispatcher(int kind, Object value) {
        // Used for roles whose payload the caller supplies. Only kind 7 also fills the three
        // session fields with the same object.
        this.kind = kind;
        this.value = value;
        if (kind == 7) {
            this.activity = this.host = this.target = value;
        }
    }

    public void setFailure(Exception fault) {
        SettableResult holder = (SettableResult) this.value;
        Failure result = new Failure(fault);
        // The Failure is installed only if the holder still holds null, so a result or failure set
        // earlier wins. Only the thread whose swap succeeds calls FutureSupport.complete.
        if (FutureSupport.ATOMIC.compareAndSet(holder, null, result)) FutureSupport.complete(holder);
    }

    public void showMessage(String url) {
        MainActivity activity = (MainActivity) this.value;
        int nextResult = MainActivity.NONE;
        // The url goes straight to handleLink.
        activity.handleLink(url);
    }

    public void flushPending() {
        ((PendingHost) this.value).queue.flush();
    }

    public Dispatcher(int kind) {
        // Builds the payload for roles that create their own. Kinds 10 and default give an empty
        // LinkedHashSet or HashSet, kind 2 a counter at 0.
        this.kind = kind;
        switch (kind) {
            case 1:
                SchemaRegistry schema = SchemaRegistry.instance;
                ClassRegistry registry;
                // prefer the descriptor-based registry when it is on the classpath
                try {
                    registry = (ClassRegistry) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory")
                            .getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception e2) {
                    // Any reflection failure, whether the class is absent, the method is missing
                    // or the invocation throws, falls back to EMPTY_HOLDER.
                    registry = EMPTY_HOLDER;
                }
                // BasicClassRegistry.DEFAULT comes first, followed by the descriptor-based or
                // fallback registry.
                ClassRegistry[] arr = new ClassRegistry[]{BasicClassRegistry.DEFAULT, registry};
                CompositeRegistry composite = new CompositeRegistry();
                composite.registries = arr;
                Charset sc = Encodings.DEFAULT_CHARSET;
                this.value = composite;
                return;
            case 2:
                this.value = new AtomicInteger(0);
                return;
            case 8:
                // Kind 8 makes the one client that submitEntry uses: no cache, no redirects of
                // either kind, no retry on connection failure, cookieJar set to ByteStrings.NONE,
                // and 15-second connect, read and write timeouts. Cookies go out per request as a
                // header instead.
                URI baseUrl = URI.create(ApiClient.origin("https://fortuna.example"));
                HttpClientBuilder builder = new HttpClientBuilder();
                builder.cache = null;
                builder.cookieJar = ByteStrings.NONE;
                builder.followRedirects = false;
                builder.followSslRedirects = false;
                builder.retryOnConnectionFailure = false;
                builder.connectTimeout(15000L, TimeUnit.MILLISECONDS);
                builder.readTimeout = Platform.toMillis(15000L, TimeUnit.MILLISECONDS);
                builder.writeTimeout = Platform.toMillis(15000L, TimeUnit.MILLISECONDS);
                this.value = new HttpClient(builder);
                return;
            case 10:
                this.value = new LinkedHashSet();
                return;
            case 14:
                // With a count of 1, the first outcome callback releases every waiter.
                CountDownLatch latch = new CountDownLatch(1);
                this.value = latch;
                return;
            default:
                this.value = new HashSet();
                return;
        }
    }


    public Dispatcher(Bundle bundle) {
        // Notification payload role (kind 9). It keeps its own copy of the bundle, so later puts
        // or removes on the caller's bundle do not show here.
        this.kind = 9;
        this.value = new Bundle(bundle);
    }

    @Override
    public final Object get() {
        // Builds a new ServiceBundle on every call from the holder's context, with a new
        // JsonEscaper and EventLogger each time.
        ContextHolder holder = (ContextHolder) this.value;
        Context context = (Context) holder.context;
        JsonEscaper importanceController = new JsonEscaper(0);
        EventLogger configResolver = new EventLogger(29);
        return new ServiceBundle(context, importanceController, configResolver, 4);
    }

    public final void updateView() {
        // Does nothing until the overlay view exists. It then sets the text view's string, gives
        // the home view a new DelayedRunnable, and reposts loadRunnable. Removing it before
        // posting keeps at most one pending copy of loadRunnable on the handler.
        MainActivity activity = (MainActivity) this.value;
        View parent = activity.overlayView;
        if (parent != null) {
            TextView lastUpdatedView = (TextView) parent.findViewById(2131296369);
            if (lastUpdatedView != null) {
                lastUpdatedView.setText(2131755088);
            }
            StorefrontView storefrontView = activity.homeView;
            StorefrontView currentView = storefrontView;
            DelayedRunnable nextRunnable = new DelayedRunnable(activity, 10);
            currentView.pendingRunnable = nextRunnable;
            Handler mainHandler = currentView.mainHandler;
            ScreenTask loadRunnable = currentView.loadRunnable;
            mainHandler.removeCallbacks(loadRunnable);
            mainHandler.post(loadRunnable);
        }
    }

    public JSONObject submitEntry(EntryIntent intent, String account) throws IOException {
        // Posts an entry for issue intent.timestamp with intent.sequence slots, using the cookies
        // stored for account. It returns the response's data object only after every receipt check
        // passes; any other outcome throws.
        String cookies = Accounts.cookiesFor(account);
        // An account with no stored cookies is rejected as 401 before any network call.
        if (cookies.isEmpty()) {
            throw new ErrorCodeException(401, "Please sign in again.");
        }
        RequestBuilder2 builder = new RequestBuilder2();
        String issueId = intent.timestamp;
        int count = intent.sequence;
        String origin = ApiClient.origin("https://fortuna.example");
        builder.url(origin + "/api/v1/issues/" + issueId + "/participate");
        builder.header("Origin", origin);
        builder.header("Cookie", cookies);
        builder.header("Cache-Control", "no-store");
        builder.header("Idempotency-Key", intent.retryKey);
        builder.header("Accept", "application/json");
        builder.header("X-Shop-Entry-Numbers", "random-v1");
        String json = EncoderMaps.wrapped(count, "{\"slots\":", "}");
        ContentType mediaType = MediaTypes.DEFAULT;
        builder.method("POST", RequestBodies.create(json, Equality.mediaTypeOf("application/json")));
        BuiltRequest request = new BuiltRequest(builder);
        HttpClient client = (HttpClient) this.value;
        HttpCall call = new HttpCall(client, request);
        // try-with-resources closes the response on every path, including each throw below.
        try (HttpResponse call2 = call.execute()) {
            ResponseContent responseBody = call2.body;
            if (responseBody != null) {
                String contentType = call2.headers.get("Content-Type");
                // A missing Content-Type counts as empty, so it is not JSON and ends at the final
                // "Entry status unavailable".
                if (contentType == null) contentType = "";
                contentType = contentType.toLowerCase(Locale.ROOT);
                // Only JSON bodies are read; any other type, or a null body, falls through to the
                // exception after this block.
                if (contentType.startsWith("application/json")) {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    try (InputStream stream = responseBody.stream()) {
                        byte[] bytes = new byte[4096];
                        while (true) {
                            int read = stream.read(bytes);
                            int limit = read;
                            if (limit == -1) {
                                break;
                            }
                            // The limit is checked before each write: 98000 bytes buffered plus a
                            // 4096-byte read gives 102096, which is over 100000, so it throws.
                            if (buffer.size() + limit > 100000) {
                                throw new IOException("Entry response too large");
                            }
                            buffer.write(bytes, 0, limit);
                        }
                    }
                    JSONObject object;
                    try {
                        // Text that does not parse as a JSON object becomes an IOException with
                        // the parse error as its cause.
                        object = new JSONObject(buffer.toString(StandardCharsets.UTF_8.name()));
                    } catch (Exception e) {
                        throw new IOException("Entry status unavailable", e);
                    }
                    // Error statuses are checked only after parsing, so the server's "error" text,
                    // or a default, becomes the message alongside the HTTP code.
                    if (!call2.successful) {
                        throw new ErrorCodeException(call2.code, object.optString("error", "Your entry could not be completed."));
                    }
                    JSONObject data3 = object.optJSONObject("data");
                    // any malformed or inconsistent field rejects the receipt
                    try {
                        if (data3 != null) {
                            // orderNo must be 13 to 40 ASCII digits.
                            if (!data3.getString("orderNo").matches("[0-9]{13,40}")) {
                                throw new Exception();
                            }
                            // Only INR passes. Another currency, a missing data object or a
                            // costPaisa below 1 all throw.
                            if (data3.getString("currency").equals("INR")) {
                                if (new BigInteger(data3.getString("costPaisa")).signum() < 1) {
                                    throw new Exception();
                                }
                                // There are two receipt shapes. An entryNumbers list must hold
                                // exactly count distinct numbers, each from 1 to totalSlots.
                                // Otherwise numberStart to numberEnd must span exactly count
                                // numbers, starting at 1 or more.
                                JSONArray numbers = data3.optJSONArray("entryNumbers");
                                if (numbers != null) {
                                    BigInteger total = new BigInteger(data3.getString("totalSlots"));
                                    if (total.signum() < 1 || numbers.length() != count) {
                                        throw new Exception();
                                    }
                                    HashSet seen = new HashSet();
                                    int i = 0;
                                    while (i < numbers.length()) {
                                        // BigInteger handles values beyond long range, and text
                                        // that is not a number throws NumberFormatException. The
                                        // seen set finds duplicates by numeric equality.
                                        BigInteger number = new BigInteger(numbers.getString(i));
                                        if (number.signum() < 1) {
                                            throw new Exception();
                                        }
                                        if (number.compareTo(total) > 0) {
                                            throw new Exception();
                                        }
                                        if (!seen.add(number)) {
                                            throw new Exception();
                                        }
                                        i++;
                                    }
                                } else {
                                    BigInteger start = new BigInteger(data3.getString("numberStart"));
                                    BigInteger end = new BigInteger(data3.getString("numberEnd"));
                                    // With count 3, start 10 and end 12 give 12 - 10 + 1 = 3 and
                                    // pass. End 13 gives 4 and throws, and an end below start
                                    // gives a span that is 0 or negative, which also throws.
                                    if (start.signum() < 1 || end.subtract(start).add(BigInteger.ONE).compareTo(BigInteger.valueOf(count)) != 0) {
                                        throw new Exception();
                                    }
                                }
                                return data3;
                            }
                            throw new Exception();
                        }
                        throw new Exception();
                    } catch (Exception e) {
                        throw new IOException("Entry receipt could not be verified", e);
                    }
                }
            }
            throw new IOException("Entry status unavailable");
        }
    }

    // rethrows checked exceptions from the binder calls unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    // Session role (kind 7, value = MainActivity): the storefront's menu pages report through
    // these that their content or sign-in state has settled, which lets a waiting launch overlay
    // go (updateView), and open the routes their links name.
    public void checkSession() {
        updateView();
    }

    /**
     * The overlay is released first, then any pending notification is shown.
     */
    public void destroy() {
        updateView();
        // A notification tap waits for the Messages page's first list (MainActivity.showPendingNotification).
        ((MainActivity) this.value).showPendingNotification();
    }

    public void open(String route) {
        showMessage(route);
    }


    /** Session role: opens an in-app route such as "/account#top-up". */
    public void openRoute(String route) {
        ((MainActivity) this.value).navigateTo(route, false);
    }

    /** Session role: opens a link that is not an in-app route. */
    public void openUrl(String url) {
        // Same path as open: the url goes to MainActivity.handleLink.
        showMessage(url);
    }

    /** Session role: the storefront content has been refreshed. */
    public void refresh() {
        updateView();
    }
}
