/*
 * A multi-purpose adapter whose fixed kind and untyped target decide what each interface method
 * does with the call. Every method casts target to the one type it needs, so an instance must be
 * built with the constructor that fits the method that will be called on it. The binder paths in
 * accept write a parcel and send it to a remote service. onPostMessage turns an incoming WebView
 * message into a WebRequest for a NavigationHandler. The methods that take a MainActivity target
 * drive the checkout and wallet screens, and buildComponent wires a graph of providers from a
 * Context.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import in.valrero.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.InvocationHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessageListenerBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface;
import org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface;
import org.json.JSONObject;

public final class CheckoutHelper implements WebMessageListenerBoundaryInterface, ClientCall, ResultCallback, ConnectionReportListener, DataQuery, ValueProvider, CompletionListener {
    /**
     * Set once at construction, and only accept reads it here: 6 takes the restore branch and
     * every other value takes the save branch. The constructors set 8, 13 and 2, and
     * buildComponent passes 10.
     */
    public final int kind;
    /**
     * Holds a different type per use: a File, a SaveCredentialRequest, a client, a MainActivity, a
     * Context or another provider. A method called on an instance whose target has another type
     * fails with a ClassCastException.
     */
    public Object target;

    public CheckoutHelper(int i) {
        this.kind = i;
    }

    public CheckoutHelper(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    // The target file is named after the SHA-256 hex digest of the key.
    public CheckoutHelper(File file, String str) {
        this.kind = 8;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            int length = digest.length;
            int i = 0;
            while (i < length) {
                Object[] objArr = new Object[1];
                // Masking with 255 turns a signed byte such as -1 into 255, so it formats as "ff"
                // rather than a negative number. Each of the 32 digest bytes therefore gives
                // exactly two lowercase digits, 64 characters in all.
                objArr[0] = Integer.valueOf(digest[i] & 255);
                i++;
                sb.append(String.format(Locale.ROOT, "%02x", objArr));
            }
            this.target = new File(file, sb + ".json");
        } catch (Exception e) {
            // A null key also lands here, because its NullPointerException is caught and wrapped,
            // so no instance with kind 8 is ever built without a target file.
            throw new IllegalArgumentException(e);
        }
    }

    public CheckoutHelper(CredentialApi credentialApi, SaveCredentialRequest credentialRequest) {
        this.kind = 13;
        // This is the request that the default branch of accept casts target to and writes to the
        // parcel.
        this.target = credentialRequest;
    }

    public CheckoutHelper(com.google.android.gms.common.internal.a client) {
        this.kind = 2;
        // Calling getClass throws a NullPointerException on a null client before it is stored.
        client.getClass();
        this.target = client;
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            int i = this.kind;
            switch (i) {
                case 6:
                    RestoreRequest request = (RestoreRequest) this.target;
                    com.google.android.gms.common.internal.a restoreClient = (RestoreCredentialClient) obj;
                    CompletionSource completionSource = (CompletionSource) obj2;
                    RestoreResultCallback callback = new RestoreResultCallback(completionSource);
                    RestoreServiceProxy service = (RestoreServiceProxy) (RestoreService) restoreClient.h();
                    // The parcel holds, in order, the interface token, 1 to mark that a request
                    // follows, the request itself and then the callback binder. The remote side
                    // reads the fields in that order.
                    Parcel data = Parcel.obtain();
                    data.writeInterfaceToken("com.google.android.gms.auth.blockstore.restorecredential.internal.IRestoreCredentialService");
                    int marker = RestoreParcelHelper.marker;
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                    data.writeStrongBinder(callback);
                    Parcel reply = Parcel.obtain();
                    try {
                        // Transaction code 4 with flags 0 is a blocking call. readException
                        // rethrows any exception that the service wrote into the reply, and the
                        // finally block recycles both parcels even when the call fails.
                        service.remote.transact(4, data, reply, 0);
                        reply.readException();
                    } finally {
                        data.recycle();
                        reply.recycle();
                    }
                    return;
                // Every kind other than 6 lands here and casts target to SaveCredentialRequest. Note that here the
                // callback binder is written before the request, unlike case 6.
                default:
                    com.google.android.gms.common.internal.a credentialClient = (CredentialClient) obj;
                    CompletionSource taskSource = (CompletionSource) obj2;
                    CredentialResultCallback resultCallback = new CredentialResultCallback(taskSource, 0);
                    ServiceProxy serviceProxy = (CredentialServiceProxy) credentialClient.h();
                    SaveCredentialRequest credentialRequest = (SaveCredentialRequest) this.target;
                    Parcel parcel = serviceProxy.obtainData();
                    int flag = ParcelHelper.marker;
                    parcel.writeStrongBinder(resultCallback);
                    ParcelHelper.writeParcelable(parcel, credentialRequest);
                    // The request goes out as transaction code 1, with the parcel obtained from
                    // the same proxy.
                    serviceProxy.send(parcel, 1);
                    return;
            }
        } catch (Throwable thrown) {
            // Both checked exceptions, such as a failed binder call, and runtime exceptions pass
            // through unchanged and unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public final DataFlow getData() {
        return ((DataQuery) this.target).getData();
    }

    @Override
    public final String[] getSupportedFeatures() {
        // These are the feature names this listener advertises to the WebView boundary. They match
        // the two payload kinds that onPostMessage handles.
        return new String[]{"WEB_MESSAGE_LISTENER", "WEB_MESSAGE_ARRAY_BUFFER"};
    }

    @Override
    public final void onPostMessage(WebView webView, InvocationHandler invocationHandler, Uri uri, boolean z, InvocationHandler invocationHandler2) {
        WebRequest webRequest;
        WebMessageBoundaryInterface webMessageBoundaryInterface = (WebMessageBoundaryInterface) Accounts.castBoundary(WebMessageBoundaryInterface.class, invocationHandler);
        InvocationHandler[] ports = webMessageBoundaryInterface.getPorts();
        // Each transferred port is wrapped in an AppShellController of kind 11 whose state is the
        // port interface.
        AppShellController[] portControllers = new AppShellController[ports.length];
        for (int i = 0; i < ports.length; i++) {
            InvocationHandler portHandler = ports[i];
            AppShellController appShellController = new AppShellController(11);
            appShellController.state = (WebMessagePortBoundaryInterface) Accounts.castBoundary(WebMessagePortBoundaryInterface.class, portHandler);
            portControllers[i] = appShellController;
        }
        // With payload support, type 0 carries a string and type 1 carries an array buffer. Any
        // other type yields null, so the message is dropped without calling the handler. Without
        // payload support the plain string data is used.
        if (WebViewFeatureFlags.payloadFeature.isSupported()) {
            WebMessagePayloadBoundaryInterface webMessagePayloadBoundaryInterface = (WebMessagePayloadBoundaryInterface) Accounts.castBoundary(WebMessagePayloadBoundaryInterface.class, webMessageBoundaryInterface.getMessagePayload());
            int type = webMessagePayloadBoundaryInterface.getType();
            if (type == 0) {
                webRequest = new WebRequest(webMessagePayloadBoundaryInterface.getAsString());
            } else if (type == 1) {
                byte[] asArrayBuffer = webMessagePayloadBoundaryInterface.getAsArrayBuffer();
                WebRequest webRequest2 = new WebRequest();
                // A null buffer throws here. The request built for it has type 1 and null text.
                Objects.requireNonNull(asArrayBuffer);
                webRequest2.text = null;
                webRequest2.type = 1;
                webRequest = webRequest2;
            } else {
                webRequest = null;
            }
        } else {
            webRequest = new WebRequest(webMessageBoundaryInterface.getData());
        }
        if (webRequest != null) {
            JsReplyProxyBoundaryInterface jsReplyProxyBoundaryInterface = (JsReplyProxyBoundaryInterface) Accounts.castBoundary(JsReplyProxyBoundaryInterface.class, invocationHandler2);
            // The reply proxy is asked for its peer, with a PeerFactory given to build one when
            // needed, and the handler receives that holder so it can answer the page.
            ReplyProxyHolder replyProxyHolder = (ReplyProxyHolder) jsReplyProxyBoundaryInterface.getOrCreatePeer(new PeerFactory(2, jsReplyProxyBoundaryInterface));
            ((NavigationHandler) this.target).handleNavigation(webView, webRequest, uri, z, replyProxyHolder);
        }
    }

    @Override
    public final void onResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentHost fragmentHost = (FragmentHost) this.target;
        // The oldest queued launch is removed, so each result is paired with the earliest
        // outstanding launch. An empty queue logs a warning and drops the result.
        PendingLaunch launchInfo = (PendingLaunch) fragmentHost.launchQueue.pollFirst();
        if (launchInfo == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String str = launchInfo.fragmentId;
        int i = launchInfo.requestCode;
        // The fragment is looked up by the id recorded at launch. If it is no longer in the store,
        // the result is logged and discarded.
        FragmentRef fragment = fragmentHost.fragmentStore.findByWho(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
            return;
        }
        fragment.deliverResult(i, activityResult.resultCode, activityResult.data);
    }

    @Override
    public final void onReport(ConnectionStatus status) {
        // Only status code 0 counts as success. Any other code is forwarded as a failure.
        boolean z = status.statusCode == 0;
        com.google.android.gms.common.internal.a client = (com.google.android.gms.common.internal.a) this.target;
        if (z) {
            client.g(null, client.x);
            return;
        }
        // On failure, the status goes to the CheckoutHelper held by the client, whose target must
        // be a ConnectionFailureListener. When none is set, the failure is silently ignored.
        CheckoutHelper checkoutHelper = client.o;
        if (checkoutHelper != null) {
            ((ConnectionFailureListener) checkoutHelper.target).onConnectionFailed(status);
        }
    }

    @Override
    public final void onComplete(Task2 task) {
        ((CountDownLatch) this.target).countDown();
    }

    @Override
    public final Object get() {
        // This is the kind 10 instance from buildComponent. Each call asks the context provider
        // for a Context and builds a new EventDatabase with the stored schema version and a fixed
        // database name.
        Context context = (Context) ((ValueProvider) this.target).get();
        Integer num = EventDatabase.schemaVersion;
        return new EventDatabase(num.intValue(), context, "com.google.android.datatransport.events");
    }

    @Override
    public final Object query(Block block, ContinuationHandle continuation) {
        // The block is wrapped in a BlockTransform before the query is delegated to the target, so
        // the target sees the transformed block and never the raw one.
        return ((DataQuery) this.target).query(new BlockTransform(block, null, 0), continuation);
    }

    // Writes to a temp file first and moves it over the target atomically.
    public synchronized void saveSnapshot(PrizeLaunchConfig launchConfig, long cachedAt) {
        // Declared outside the try so that finally can remove a leftover temp file. After a
        // successful move the temp path no longer exists, and delete simply returns false.
        File tmp = null;
        try {
            File ref = (File) this.target;
            // If the parent directory is missing and cannot be created, nothing is written and the
            // caller is not told.
            if (!ref.getParentFile().isDirectory() && !ref.getParentFile().mkdirs()) {
                return;
            }

            // The snapshot is wrapped in an envelope with schema version 1 and the caller's
            // timestamp, so a reader can reject formats it does not know.
            JSONObject wrapper = new JSONObject()
                    .put("schema", 1)
                    .put("savedAt", cachedAt)
                    .put("data", launchConfig.toJson());

            byte[] encoded = wrapper.toString().getBytes(StandardCharsets.UTF_8);

            // The temp file is created in the target's own directory, which keeps the atomic move
            // within one file system.
            tmp = File.createTempFile("launch-", ".tmp", ref.getParentFile());

            try (FileOutputStream output = new FileOutputStream(tmp)) {
                output.write(encoded);
                // sync forces the bytes to storage before the rename, so a crash cannot leave the
                // renamed file with missing content.
                output.getFD().sync();
            }

            Files.move(tmp.toPath(), ref.toPath(),
                    StandardCopyOption.ATOMIC_MOVE,
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ignored) {
        } finally {
            if (tmp != null) tmp.delete();
        }
    }

    public void openCheckout() {
        MainActivity act = (MainActivity) this.target;
        act.homeView.setActive(true);
        NotificationHelper.refreshRegistration(act, true);

        // The runnable is posted to the main handler, so it runs after this method returns and
        // after the registration refresh has been started.
        act.mainHandler.post(new NoopRunnable(this, 0));
    }

    public ServiceComponent buildComponent() {
        Context context = (Context) this.target;
        if (context == null) {
            // A helper used here must have been built with a Context target. A null target fails
            // at once, before any provider is created.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        ServiceComponent component = new ServiceComponent();
        component.baseProvider = SingletonProvider.wrap(Accounts.defaultProvider);
        DefaultState deps = new DefaultState(context);
        component.contextProvider = deps;
        component.factoryProvider = SingletonProvider.wrap(new RuntimeProvider(deps, 14, new Dispatcher(3, deps)));
        // Unlike most providers here, the database provider is not wrapped as a singleton. The
        // store provider that consumes it is wrapped, and that same store provider fills several
        // slots of the bundle and of the MultiProvider.
        component.databaseProvider = new CheckoutHelper(10, component.contextProvider);
        ValueProvider indexProvider = SingletonProvider.wrap(new IndexedProvider(5, component.contextProvider));
        component.storeProvider = SingletonProvider.wrap(new RuntimeProvider(component.databaseProvider, 21, indexProvider));
        CompositeProvider composite = new CompositeProvider(component.contextProvider, component.storeProvider, new FixedValue(25), 12, false);
        ProviderBundle bundle = new ProviderBundle(0);
        bundle.baseProvider = component.baseProvider;
        bundle.factoryProvider = component.factoryProvider;
        bundle.compositeProvider = composite;
        bundle.storeProvider = component.storeProvider;
        bundle.auxStoreProvider = component.storeProvider;
        MultiProvider multiProvider = new MultiProvider(component.contextProvider, component.factoryProvider, component.storeProvider, composite, component.baseProvider, component.storeProvider, component.storeProvider);
        RuntimeProvider backendRequest = new RuntimeProvider(component.baseProvider, component.storeProvider, composite, component.storeProvider, 10);
        component.runtimeProvider = SingletonProvider.wrap(new CompositeProvider(bundle, multiProvider, backendRequest, 17, false));
        return component;
    }

    public void openPaymentLink(String url, String eid) {
        MainActivity act = (MainActivity) this.target;
        // Only https links are opened, and a URL that classifyUrl rates as 4 is refused as well.
        // Both cases show a toast and change no state.
        if (!url.startsWith("https://") || SiteUrls.classifyUrl(url) == 4) {
            Toast.makeText(act, "This payment link is unavailable.", Toast.LENGTH_LONG).show();
            return;
        }
        // The eid is stored so that returnToWallet can tell whether a return belongs to this
        // top-up.
        act.topUpIntent = eid;
        AccountScreen cv = act.customerView;
        JSONObject account = cv.userAccount;
        // With no account loaded the owner is the empty string, which fails the eight-digit check
        // below, so no pending record is saved.
        String ownerNo = (account == null) ? "" : account.optString("userNo");
        String session = cv.sessionToken.value();

        String returnRoute = cv.paymentReturnRoute(eid);
        long now = System.currentTimeMillis();

        String pendingPayment = null;
        try {
            String paymentIntent = DeepLinkResolver.getQueryParam(returnRoute, "paymentIntent");

            // The pending record is stored only for an owner of exactly eight digits, a non-empty
            // session and a valid return route. For example, "12345678" passes and "1234567" does
            // not. The session is kept only as its SHA-256 hex.
            if (ownerNo != null && ownerNo.matches("[0-9]{8}") && !session.isEmpty() && Utils.isValidPaymentReturn(returnRoute, paymentIntent)) {
                JSONObject jsonObj = new JSONObject();
                long at = now;
                pendingPayment = jsonObj.put("owner", ownerNo).put("sessionHash", Utils.sha256Hex(session)).put("route", returnRoute).put("intent", paymentIntent).put("at", at).toString();
            }
        } catch (Exception unused) {
        }

        if (pendingPayment != null) {
            SharedPreferences.Editor editor = cv.activity.getPreferences(0).edit();
            CharSequence charSequence = "nativePaymentIntent";
            // The new record is written and the older key is removed in the same editor. commit
            // writes both synchronously before the checkout opens.
            SharedPreferences.Editor remove = editor.putString("nativePendingPaymentV1", pendingPayment).remove((String) charSequence);
            remove.commit();
        }

        CharSequence payload2 = cv.paymentReturnRoute(eid);
        AccountScreen cv2 = act.customerView;
        // The app moves to the return route before the external page opens, so the user comes back
        // to it.
        cv2.navigateTo((String) payload2);
        act.updateTopEntry();
        try {
            act.launchExternal(url);
            SignInCallback2 callback = act.checkoutState;
            String checkoutId = null;
            if (eid != null) {
                callback.getClass();
                // The id is kept only if it is 14 digits, or "PAY-" followed by 20 uppercase hex
                // characters, such as "PAY-0123456789ABCDEF0123". Anything else, including null,
                // clears the owner.
                if (eid.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")) {
                    checkoutId = eid;
                }
            }
            callback.owner = checkoutId;
            callback.completed = false;
            NativeAnalytics analytics = act.analytics;
            if (analytics != null) {
                analytics.track("payment_page_opened", act.customerView.currentRoute, eid, 0);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            // If no app can open the link, a toast is shown. The navigation and the saved pending
            // record made above are kept.
            Toast.makeText(act, "Could not open checkout. Check Payment history to continue this payment.", Toast.LENGTH_LONG).show();
        }
    }

    public void returnToWallet(String eid) {
        MainActivity act = (MainActivity) this.target;
        AppShellController nav = act.navigationStack;
        act.homeView.setActive(true);
        // eid must not be null. When a handoff is in progress and eid matches the remembered
        // top-up, the top-up resumes and the stack is left untouched.
        if (act.handoffId != null && eid.equals(act.topUpIntent)) {
            act.resumeTopUp(false);
            return;
        }
        act.updateTopEntry();
        NavEntry entry = NavEntry.create(1, 0, "/account#wallet", "");
        ArrayList stack = (ArrayList) nav.state;
        // A top-up screen on top of at least one other entry is popped first, so the wallet
        // replaces it: a stack of home and top-up becomes home and wallet.
        if (stack.size() > 1 && nav.peekLast().route().equals("/account#top-up")) {
            stack.remove(stack.size() - 1);
        }
        nav.push(entry);
        act.showRoute(nav.peekLast());
    }

    public void navigateTo(String payload) {
        // Only this exact string resumes the top-up. Every other payload, including variants with
        // extra parameters, goes to handleLink.
        if ("/app/entry?return=1".equals(payload)) {
            MainActivity act = (MainActivity) this.target;
            int i = MainActivity.NONE;
            act.resumeTopUp(false);
        } else {
            MainActivity act2 = (MainActivity) this.target;
            int i2 = MainActivity.NONE;
            act2.handleLink(payload);
        }
    }

    // Lets checked exceptions from binder calls escape without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged. The
        // declared return type lets callers write throw, so the compiler treats the call as ending
        // the branch.
        throw (T) thrown;
    }
}
