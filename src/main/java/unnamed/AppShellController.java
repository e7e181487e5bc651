/*
 * Multiplexes several unrelated roles in one class, with state holding the object each role works
 * on: a navigation session, a history list, a retry-record file, a WebView script, a
 * profile-install receiver, a prefs store, a Play Services availability cache or a proto writer.
 * Each method casts state to the type it expects, so calling a method on an instance built for
 * another role fails with a ClassCastException. The history methods start from a root entry at
 * index 0 and lean on sanitizeUrl, isRootPath and isSameEntry. The retry-key methods guard one
 * on-disk record that must be cleared before a different request can get a new key.
 */
package unnamed;

import android.content.Context;
import android.os.Parcel;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.webkit.WebView;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * kind is read only by accept, to choose between its two branches (13 versus any other value); the
 * other methods ignore it and rely on state having the right type.
 */
public final class AppShellController implements Callback, ValueSupplier, Emitter, Controller {
    /**
     * Shared instance built by getInstance from the application context.
     */
    public static AppShellController instance;
    public final int kind;
    public Object state;

    /**
     * Drives the session until a step completes. A step that is not ready is connected, and any
     * next step it yields goes to the front of deferredSteps before the loop tries again.
     */
    @Override
    public CompletedStep pollResult() {
        try {
            // Holds the first IOException across attempts; it is thrown only once the session
            // reports no more steps.
            IOException th = null;
            while (!((NavigationSession) this.state).call.canceled) {
                try {
                    NavStep step = ((NavigationSession) this.state).nextStep();
                    if (!step.isReady()) {
                        NavStepResult navStepResult = step.connect();
                        // A follow-up connect runs only when connect gave neither a next step nor
                        // a failure; e.g. (null, null) goes to connectFollowUp, while (step, null)
                        // skips it.
                        if ((navStepResult.nextStep == null && navStepResult.failure == null ? 1 : 0) != 0) {
                            navStepResult = step.connectFollowUp();
                        }
                        NavStep navStep = navStepResult.nextStep;
                        Throwable th2 = navStepResult.failure;
                        if (th2 != null) {
                            // An IOException thrown here is caught below and may allow another
                            // attempt; any other failure escapes to the outer catch.
                            throw th2;
                        }
                        if (navStep != null) {
                            ((NavigationSession) this.state).deferredSteps.addFirst(navStep);
                            continue;
                        }
                    }
                    // Reached for a ready step, or when connecting left no next step and no
                    // failure.
                    return step.complete();
                } catch (IOException iOException) {
                    // Keep the first failure and attach later ones to it
                    if (th == null) {
                        th = iOException;
                    } else {
                        Utils.addSuppressed(th, iOException);
                    }
                    // Stops retrying once the session has no further step, throwing the first
                    // failure with the later ones attached as suppressed.
                    if (!((NavigationSession) this.state).hasMoreSteps(null)) {
                        throw th;
                    }
                }
            }
            // Reached only after the call is marked canceled.
            Logger2.raise("Canceled");
            return null;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves through sneakyThrow unchanged, so callers see
            // the original exception type.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sends a request over a parcel. Kind 13 writes the callback and the RequestInfo from state
     * and transacts code 3 on the sign-in proxy. Any other kind writes an interface token, the
     * callback, the ParcelableRecord from state and a request config, then transacts code 9. The
     * CompletionSource in obj2 is wrapped in the callback passed with the request.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        switch (this.kind) {
            case 13: {
                com.google.android.gms.common.internal.a client = (AuthClient) obj;
                CompletionSource completionSource = (CompletionSource) obj2;
                TaskCallback callback = new TaskCallback(completionSource, 1);
                BinderProxy proxy = (SignInService) client.h();
                RequestInfo requestInfo = (RequestInfo) this.state;
                Parcel parcel = proxy.obtainData();
                int i = ParcelHelper.marker;
                // The order of writes is the parcel layout the receiving side reads, so the
                // callback must stay ahead of the request.
                parcel.writeStrongBinder(callback);
                ParcelHelper.writeParcelable(parcel, requestInfo);
                proxy.transact(parcel, 3);
                return;
            }
            default: {
                CompletionSource completionSource2 = (CompletionSource) obj2;
                ParcelableRecord parcelableRecord = (ParcelableRecord) this.state;
                com.google.android.gms.common.internal.a client2 = (IdentityCredentialClient) obj;
                CredentialCallback callback2 = new CredentialCallback(completionSource2, 0);
                CredentialService credentialService = (CredentialService) client2.h();
                // enabled is forced off after construction, whatever the constructor set.
                ParcelConfig config = new ParcelConfig(-1, -1, 0, true);
                RequestConfig request = new RequestConfig(config, false);
                request.enabled = false;
                CredentialServiceProxy service = (CredentialServiceProxy) credentialService;
                Parcel obtain = Parcel.obtain();
                obtain.writeInterfaceToken("com.google.android.gms.identitycredentials.internal.IIdentityCredentialService");
                int i2 = CredentialParcelHelper.marker;
                obtain.writeStrongBinder(callback2);
                CredentialParcelHelper.writeParcelable(obtain, parcelableRecord);
                CredentialParcelHelper.writeParcelable(obtain, request);
                service.transact(obtain, 9);
                return;
            }
        }
    }

    /**
     * Matches results to launches in first-in, first-out order: the oldest pending launch is taken
     * and its fragment looked up by id. If nothing is pending or the fragment is gone, the result
     * is only logged and dropped.
     */
    public void onIntentSenderResult(Object obj2) {
        ActivityResult activityResult = (ActivityResult) obj2;
        FragmentHost fragmentHost = (FragmentHost) this.state;
        PendingLaunch pendingLaunch = (PendingLaunch) fragmentHost.pendingLaunches.pollFirst();
        if (pendingLaunch != null) {
            String str = pendingLaunch.fragmentId;
            int i = pendingLaunch.requestCode;
            FragmentRef fragment = fragmentHost.fragmentStore.findByWho(str);
            if (fragment == null) {
                Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + str);
                return;
            }
            fragment.deliverResult(i, activityResult.resultCode, activityResult.data);
            return;
        }
        StringBuilder sb = new StringBuilder("No IntentSenders were started for ");
        sb.append(this);
        Log.w("FragmentManager", sb.toString());
    }

    public NavigationSession getController() {
        return (NavigationSession) this.state;
    }

    /**
     * Moves history to navEntry. If a matching entry already exists (root paths excepted),
     * everything after it is dropped and it becomes current; otherwise push decides. A null
     * navEntry only purges login entries, because push returns the current entry for null.
     */
    public void navigateTo(NavEntry navEntry) {
        ArrayList arrayList = (ArrayList) this.state;
        // Login pages never stay in the history, except as the first entry
        for (int size = arrayList.size() - 1; size > 0; size--) {
            // Walking backwards keeps the remaining indexes valid after each removal; e.g. [/,
            // /login, /draws, /login] becomes [/, /draws].
            if (URI.create(((NavEntry) arrayList.get(size)).url).getPath().equals("/login")) {
                arrayList.remove(size);
            }
        }
        // Root paths skip this search because push rebuilds the history for them.
        if (navEntry != null && !isRootPath(navEntry.url)) {
            int size2 = arrayList.size() - 1;
            while (size2 >= 0) {
                if (!isSameEntry((NavEntry) arrayList.get(size2), navEntry)) {
                    size2--;
                } else {
                    // Truncates so the matched entry is last; e.g. a match at index 1 of [/, A, B,
                    // C] leaves [/, A].
                    while (arrayList.size() > size2 + 1) {
                        arrayList.remove(arrayList.size() - 1);
                    }
                    peekLast();
                    return;
                }
            }
        }
        push(navEntry);
    }

    /**
     * Forwards to the wrapped emitter with the collector adapted, passing the suspension marker
     * through unchanged and otherwise reporting Unit.
     */
    @Override
    public Object emit(ValueCollector collector, ContinuationProbe continuationProbe) {
        Object emitAt = ((Emitter) this.state).emit(new CollectorAdapter(0, collector), continuationProbe);
        return emitAt == SuspendMarker.COROUTINE_SUSPENDED ? emitAt : UnitValue.INSTANCE;
    }

    /**
     * Links the writer back to this object as its adapter, which writeMessage later hands to the
     * serializer.
     */
    public AppShellController(ProtoWriter protoWriter) {
        this.kind = 2;
        Charset charset = Encodings.DEFAULT_CHARSET;
        this.state = protoWriter;
        protoWriter.adapter = this;
    }

    public AppShellController(int i, Object obj) {
        this.kind = i;
        this.state = obj;
    }

    /**
     * state becomes the file native-request-v1.json inside the given directory, used by
     * getOrCreateRetryKey and clearRetryRecord.
     */
    public AppShellController(File file) {
        this.kind = 8;
        this.state = new File(file, "native-request-v1.json");
    }

    /**
     * Kind 13 selects the branch of accept that sends this RequestInfo.
     */
    public AppShellController(AuthApi authApi, RequestInfo requestInfo) {
        this.kind = 13;
        this.state = requestInfo;
    }

    /**
     * Reduces a link to an in-app path, keeping only the query parameters allowed for that path.
     * Returns null when the link is rejected.
     */
    public static String sanitizeUrl(int i, String str) {
        String str2;
        // i is the returnTo recursion depth. Depth above 2 or a link over 2048 characters is
        // rejected, so a top-level call at 0 allows returnTo nested two levels deep.
        if (str == null || str.length() > 2048 || i > 2) {
            return null;
        }
        // Three resolvers are tried in turn and the first that recognizes the link wins; only the
        // third path filters query parameters.
        String knownPath = Accounts.nativeRoute(str);
        if (knownPath != null) {
            return knownPath;
        }
        DeepLinkTarget parse = DeepLinkTarget.parse(str);
        if (parse != null) {
            return parse.target;
        }
        String resolveDeepLink = DeepLinkResolver.resolveDeepLink(str);
        if (resolveDeepLink != null) {
            String knownPath2 = Accounts.nativeRoute(resolveDeepLink);
            if (knownPath2 != null) {
                return knownPath2;
            }
            try {
                URI create = URI.create(resolveDeepLink);
                String path = create.getPath();
                HashMap hashMap = new HashMap();
                String rawQuery = create.getRawQuery();
                if (rawQuery != null) {
                    for (String split : rawQuery.split("&")) {
                        // Splits on the first = only, so a=b=c keeps b=c as the value and a bare
                        // key gets an empty value; a bad percent escape throws and rejects the
                        // link.
                        String[] split2 = split.split("=", 2);
                        Charset charset = StandardCharsets.UTF_8;
                        // A repeated parameter rejects the link
                        if (hashMap.put(URLDecoder.decode(split2[0], charset.name()), URLDecoder.decode(split2.length > 1 ? split2[1] : "", charset.name())) != null) {
                            return null;
                        }
                    }
                }
                ArrayList arrayList = new ArrayList();
                // Only these seven parameters are carried over, in this list order; any other
                // parameter is dropped.
                for (String str3 : (Iterable<String>) Collections.unmodifiableList(new ArrayList(Arrays.asList("task", "issue", "entryTotalPaisa", "paymentReturn", "paymentCheck", "paymentIntent", "returnTo")))) {
                    String str4 = (String) hashMap.get(str3);
                    if (str4 != null) {
                        char c = 65535;
                        // String switch on the hash, confirmed with equals, mapping each name to a
                        // case index; every name here comes from the list above.
                        switch (str3.hashCode()) {
                            case -1386539500:
                                if (str3.equals("entryTotalPaisa")) {
                                    c = 0;
                                    break;
                                }
                                break;
                            case -523168094:
                                if (str3.equals("paymentCheck")) {
                                    c = 1;
                                    break;
                                }
                                break;
                            case -306988085:
                                if (str3.equals("returnTo")) {
                                    c = 2;
                                    break;
                                }
                                break;
                            case 3552645:
                                if (str3.equals("task")) {
                                    c = 3;
                                    break;
                                }
                                break;
                            case 100509913:
                                if (str3.equals("issue")) {
                                    c = 4;
                                    break;
                                }
                                break;
                            case 1139423298:
                                if (str3.equals("paymentIntent")) {
                                    c = 5;
                                    break;
                                }
                                break;
                            case 1388789462:
                                if (str3.equals("paymentReturn")) {
                                    c = 6;
                                    break;
                                }
                                break;
                        }
                        switch (c) {
                            case 0:
                                // Positive integer of up to 24 digits with no leading zero, only
                                // on /account; e.g. 500 passes, while 0 and 0500 fail.
                                if (!path.equals("/account") || !str4.matches("[1-9][0-9]{0,23}")) {
                                    return null;
                                }
                                break;
                            case 1:
                            case 6:
                                // Both flags are accepted only with the exact value 1 on /account.
                                if (!path.equals("/account") || !str4.equals("1")) {
                                    return null;
                                }
                                break;
                            case 2:
                                // returnTo is valid only on /login. Its value is sanitized
                                // recursively unless it is the one fixed return path, and a result
                                // that is null or points back to /login rejects the whole link.
                                if (path.equals("/login")) {
                                    if (!str4.equals("/app/entry?return=1")) {
                                        str4 = sanitizeUrl(i + 1, str4);
                                    }
                                    if (str4 == null || str4.startsWith("/login")) {
                                        return null;
                                    }
                                } else {
                                    return null;
                                }
                                break;
                            case 3:
                                // e.g. TASK-12345678 passes, TASK-1234567 fails.
                                if (!path.equals("/draw-history") || !str4.matches("TASK-[0-9]{8}")) {
                                    return null;
                                }
                                break;
                            case 4:
                                if (!path.equals("/verify") || !str4.matches("[0-9]{13}")) {
                                    return null;
                                }
                                break;
                            case 5:
                                // Either 14 digits or PAY- followed by 20 uppercase hex
                                // characters.
                                if (!path.equals("/account") || !str4.matches("(?:[0-9]{14}|PAY-[A-F0-9]{20})")) {
                                    return null;
                                }
                                break;
                            default:
                                return null;
                        }
                        // The checked value is re-encoded, so the output query is percent-encoded
                        // UTF-8; e.g. a returnTo of /draws?x=1 is emitted as %2Fdraws%3Fx%3D1.
                        arrayList.add(str3 + "=" + URLEncoder.encode(str4, StandardCharsets.UTF_8.name()));
                    }
                }
                String str5 = "";
                // For /messages or /draws with view=web, the bare path is returned, dropping the
                // query and fragment.
                if ((path.equals("/messages") || path.equals("/draws")) && ((String) hashMap.getOrDefault("view", str5)).equals("web")) {
                    return path;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(path);
                if (arrayList.isEmpty()) {
                    str2 = str5;
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("?");
                    sb2.append(String.join("&", arrayList));
                    str2 = sb2.toString();
                }
                sb.append(str2);
                // The raw fragment is appended unchanged after the rebuilt query.
                if (create.getRawFragment() != null) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("#");
                    sb3.append(create.getRawFragment());
                    str5 = sb3.toString();
                }
                sb.append(str5);
                return sb.toString();
            } catch (Exception unused) {
            }
        }
        // Reached when no resolver matched, or when parsing or decoding the resolved link threw.
        return null;
    }

    /**
     * Concatenates three bundled scripts, separated by a newline, semicolon and newline so each
     * begins as a new statement, and registers the result as a document-start script. A missing
     * asset contributes an empty string rather than failing.
     */
    public AppShellController(WebView webView) {
        this.kind = 1;
        StringBuilder sb = new StringBuilder();
        sb.append(readAssetText(webView, "app-shell.js"));
        sb.append("\n;\n");
        sb.append(readAssetText(webView, "native-navigation.js"));
        sb.append("\n;\n");
        sb.append(readAssetText(webView, "navigation-ui.js"));
        String script = sb.toString();
        this.state = script;
        String str = "DOCUMENT_START_SCRIPT";
        if (!script.isEmpty() && WebViewFeatureFlags.isSupported(str)) {
            Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList("https://fortuna.example", "https://www.fortuna.example")));
            WeakHashMap weakHashMap = WebViewSupportHelper.providers;
            // This check is stricter than the flag test above: if the installed WebView lacks the
            // feature, this constructor throws.
            if (!WebViewFeatureFlags.documentStartScript.isSupportedByWebView()) {
                throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
            }
            // The script runs only in frames whose origin is one of the two in the set above.
            ScriptHandlerBoundaryInterface handler = (ScriptHandlerBoundaryInterface) Accounts.castBoundary(ScriptHandlerBoundaryInterface.class, WebViewSupportHelper.getProviderAdapter(webView).boundary.addDocumentStartJavaScript(script, (String[]) unmodifiableSet.toArray(new String[0])));
        }
    }

    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Maps an install result code to its name for logging. Codes 6, 7 and 8 log obj as a Throwable
     * at error level and the rest at debug, and an unmapped code such as 9 logs an empty message.
     * The raw code is handed to the receiver in every case.
     */
    public void onInstallResult(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                str = "";
                break;
        }
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.state).setResultCode(i);
    }

    /**
     * Returns the idempotency key for a request, reusing the stored one while an earlier identical
     * request is still unconfirmed.
     */
    public synchronized String getOrCreateRetryKey(String str, String str2, String str3, JSONObject jSONObject) throws IOException, NoSuchAlgorithmException, JSONException {
        // str is the owner id and must be exactly eight digits; anything else asks the user to
        // sign in again.
        if (!str.matches("[0-9]{8}")) {
            throw new IOException("Sign in again before submitting.");
        }
        StringBuilder sb = new StringBuilder();
        // The digest covers str2, str3 and the JSON body joined by newlines, so a change in any of
        // them gives a different digest.
        for (byte b : MessageDigest.getInstance("SHA-256").digest((str2 + "\n" + str3 + "\n" + jSONObject).getBytes(StandardCharsets.UTF_8))) {
            // Each byte is masked to 0..255 and printed as two lowercase hex digits, e.g. byte -1
            // becomes ff, giving 64 characters in all.
            sb.append(String.format(Locale.ROOT, "%02x", new Object[]{Integer.valueOf(b & 255)}));
        }
        String sb2 = sb.toString();
        // A stored record blocks every other request: only the same owner with the same digest
        // gets the stored key back, and anything else throws until clearRetryRecord removes the
        // record.
        if (((File) this.state).exists()) {
            JSONObject jSONObject2 = new JSONObject(new String(Files.readAllBytes(((File) this.state).toPath()), StandardCharsets.UTF_8));
            if (str.equals(jSONObject2.optString("owner"))) {
                if (sb2.equals(jSONObject2.optString("digest"))) {
                    return jSONObject2.getString("key");
                }
            }
            throw new IOException("A previous request is unconfirmed. Check its history or retry with the same details first.");
        }
        String uuid = UUID.randomUUID().toString();
        // path is stored next to the key, but this method never reads it back.
        JSONObject put = new JSONObject().put("owner", str).put("digest", sb2).put("key", uuid).put("path", str3);
        // Write to a temporary file first, then move it into place atomically
        File file = new File(((File) this.state).getParentFile(), ((File) this.state).getName() + ".tmp");
        try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
            fileOutputStream.write(put.toString().getBytes(StandardCharsets.UTF_8));
            // sync pushes the bytes to disk before the move, so the renamed record already holds
            // its full contents.
            fileOutputStream.getFD().sync();
        }
        // ATOMIC_MOVE makes the record appear whole or not at all; the move throws if the file
        // system cannot do it atomically.
        Files.move(file.toPath(), ((File) this.state).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        return uuid;
    }

    /**
     * Deleting an absent record does nothing. A record that exists but cannot be deleted throws,
     * since leaving it would block every new request.
     */
    public synchronized void clearRetryRecord() {
        if (((File) this.state).exists() && !((File) this.state).delete()) {
            throw new IllegalStateException("Retry record could not be cleared");
        }
    }

    /**
     * Throws on an empty history; the history constructor seeds a root entry so the list starts
     * non-empty.
     */
    public NavEntry peekLast() {
        ArrayList arrayList = (ArrayList) this.state;
        return (NavEntry) arrayList.get(arrayList.size() - 1);
    }

    /**
     * Adds or reuses an entry and returns the current one. A root path resets history to the root
     * entry plus navEntry, or navEntry alone for "/". A match truncates back to the existing
     * entry. Otherwise navEntry is appended.
     */
    public NavEntry push(NavEntry navEntry) {
        ArrayList arrayList = (ArrayList) this.state;
        if (navEntry == null) {
            return peekLast();
        }
        String str = navEntry.url;
        if (isRootPath(str)) {
            arrayList.clear();
            arrayList.add(NavEntry.create(1, 0, "/", ""));
            if (!"/".equals(str)) {
                arrayList.add(navEntry);
            } else {
                arrayList.set(0, navEntry);
            }
            return peekLast();
        }
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            if (isSameEntry((NavEntry) arrayList.get(size), navEntry)) {
                NavEntry navEntry2 = (NavEntry) arrayList.get(size);
                while (arrayList.size() > size + 1) {
                    arrayList.remove(arrayList.size() - 1);
                }
                DeepLinkTarget parse = DeepLinkTarget.parse(str);
                // The matched slot keeps its kind, scroll and title but takes the new url. The
                // exception is a new url that parses as a deep link without an issue id and
                // differs from the old url; then navEntry replaces the slot outright.
                if (parse == null || parse.issueId != null || navEntry2.url.equals(str)) {
                    navEntry2 = NavEntry.create(navEntry2.kind, navEntry2.scroll, str, navEntry2.title);
                } else {
                    navEntry2 = navEntry;
                }
                arrayList.set(size, navEntry2);
                return peekLast();
            }
        }
        arrayList.add(navEntry);
        // Cap the history, always keeping the root entry
        if (arrayList.size() > 24) {
            // e.g. appending a 25th entry removes the oldest non-root entry, leaving 24.
            arrayList.remove(1);
        }
        return peekLast();
    }

    /**
     * Writes the message in protobuf group form: a start-group tag (wire type 3) for field i, the
     * body through the serializer, then an end-group tag (wire type 4).
     */
    public void writeMessage(int i, Object obj, SchemaSerializer serializer) throws IOException {
        ProtoWriter protoWriter = (ProtoWriter) this.state;
        ProtoMessage protoMessage = (ProtoMessage) obj;
        protoWriter.writeTag(i, 3);
        serializer.writeTo(protoMessage, protoWriter.adapter);
        protoWriter.writeTag(i, 4);
    }

    /**
     * Caches a result per int from the client in the SparseIntArray held in state, locking on that
     * array for each access; a cached value is returned at once.
     */
    public int getPlayServicesAvailability(Context context, com.google.android.gms.common.internal.a client) {
        Utils.checkNotNull(context);
        Utils.checkNotNull(client);
        int apkVersion = client.f();
        SparseIntArray sparseIntArray = (SparseIntArray) this.state;
        int i;
        synchronized (sparseIntArray) {
            i = sparseIntArray.get(apkVersion, -1);
        }
        // -1 marks a miss, because get returns the given default for an absent key.
        if (i != -1) {
            return i;
        }
        SparseIntArray sparseIntArray2 = (SparseIntArray) this.state;
        int result;
        synchronized (sparseIntArray2) {
            result = -1;
            int i2 = 0;
            while (true) {
                if (i2 >= sparseIntArray2.size()) {
                    break;
                }
                int keyAt = sparseIntArray2.keyAt(i2);
                // A higher version already known to be available covers this one
                if (keyAt > apkVersion && sparseIntArray2.get(keyAt) == 0) {
                    // e.g. with {20: 0} cached, a request for 15 returns 0 without running the
                    // check.
                    result = 0;
                    break;
                }
                i2++;
            }
            if (result == -1) {
                // The real check runs only when no higher version is known to be available, and
                // its result, success or not, is cached for this version.
                result = PlayAvailabilityHelper.defaultInstance.checkAvailability(context, apkVersion);
            }
            sparseIntArray2.put(apkVersion, result);
        }
        return result;
    }

    /**
     * Holds both this object's monitor and the store's lock while clearing, so the clear does not
     * interleave with other holders of either.
     */
    public synchronized void clearStore() {
        PrefsStore prefsStore = (PrefsStore) this.state;
        ReentrantLock reentrantLock = prefsStore.lock;
        reentrantLock.lock();
        try {
            prefsStore.preferences.edit().clear().apply();
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * The set is rebuilt on each call. Only these four exact strings count, so /draws/ or
     * /account?x=1 do not.
     */
    public static boolean isRootPath(String str) {
        return Collections.unmodifiableSet(new HashSet(Arrays.asList(new String[]{"/", "/draws", "/messages", "/account"}))).contains(str);
    }

    /**
     * Entries match if their identities are equal, or if the new entry is a task deep link without
     * an issue whose task id equals the old entry's. The test is not symmetric: only navEntry2
     * must lack an issue id.
     */
    public static boolean isSameEntry(NavEntry navEntry, NavEntry navEntry2) {
        if (navEntry.identity().equals(navEntry2.identity())) {
            return true;
        }
        DeepLinkTarget parse = DeepLinkTarget.parse(navEntry.url);
        DeepLinkTarget parse2 = DeepLinkTarget.parse(navEntry2.url);
        if (parse == null || parse2 == null || parse2.taskId == null || parse2.issueId != null || !parse2.taskId.equals(parse.taskId)) {
            return false;
        }
        return true;
    }

    /**
     * Creates the shared instance from the application context on first use; later calls return it
     * and ignore their context.
     */
    public static AppShellController getInstance(Context context) {
        AppShellController appShellController;
        synchronized (AppShellController.class) {
            Context applicationContext = context.getApplicationContext();
            synchronized (AppShellController.class) {
                if (instance == null) {
                    instance = new AppShellController(applicationContext);
                }
                appShellController = instance;
            }
        }
        return appShellController;
    }

    /**
     * Reads the whole asset as UTF-8 in 4 KB chunks and closes both streams; a missing or
     * unreadable asset yields an empty string instead of an exception.
     */
    public static String readAssetText(WebView webView, String str) {
        try (InputStream open = webView.getContext().getAssets().open(str);
             ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            byte[] bArr = new byte[4096];
            while (true) {
                int read = open.read(bArr);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, read);
            }
            return new String(byteArrayOutputStream.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException unused) {
            return "";
        }
    }

    /**
     * Kind 0 opens the shared prefs store. If a default sign-in account id is stored, it passes
     * that account's stored options JSON to GoogleSignInOptions and ignores a JSONException.
     */
    public AppShellController(Context context) {
        this.kind = 0;
        PrefsStore store = PrefsStore.getInstance(context);
        this.state = store;
        store.prepare();
        String accountId = store.read("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountId)) {
            String optionsJson = store.read(PrefsStore.prefixedKey("googleSignInOptions", accountId));
            if (optionsJson != null) {
                try {
                    GoogleSignInOptions.b(optionsJson);
                } catch (JSONException unused) {
                }
            }
        }
    }

    /**
     * Kind 11 leaves state null, and kind 12 creates the empty cache used by
     * getPlayServicesAvailability. Every other kind starts a history list seeded with the root
     * entry.
     */
    public AppShellController(int i) {
        this.kind = i;
        switch (i) {
            case 11:
                return;
            case 12:
                Object lock = PlayAvailabilityHelper.initLock;
                this.state = new SparseIntArray();
                return;
            default:
                ArrayList arrayList = new ArrayList();
                this.state = arrayList;
                arrayList.add(NavEntry.create(1, 0, "/", ""));
                return;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the exception propagates as is. The RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
