/*
 * The fields mean different things depending on the constructor. With a MainActivity, it runs a
 * Google ID credential sign-in, guarded by a generation counter, a CancellationSignal and a
 * 90-second timeout posted to a main-thread Handler. With no arguments, it tracks ListRequests by
 * tab and ListResults by key, and generation plus ownerKey decide whether a request is still
 * current. Each method casts the Object fields to the type its mode needs, so calling it on an
 * instance built for the other mode throws ClassCastException.
 */
package unnamed;

import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import in.valrero.app.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class SignInSession {
    /**
     * A MainActivity for sign-in, a map of cached ListResults for lists, or a string in the
     * five-argument form.
     */
    public final Object handler;
    public final Object timing;
    /**
     * The CancellationSignal of the running sign-in, or a map from tab to its current ListRequest.
     */
    public Object pendingSignal;
    public Object ownerKey;
    /**
     * Raised by invalidate, finish and reset, so late callbacks or requests carrying an older
     * value are ignored.
     */
    public int generation;

    public SignInSession() {
        this.ownerKey = "";
        this.pendingSignal = new HashMap<>();
        this.handler = new HashMap<>();
        this.timing = new HashMap<>();
    }

    public SignInSession(MainActivity mainActivity) {
        this.timing = new Handler(Looper.getMainLooper());
        this.handler = mainActivity;
        this.ownerKey = new EventLogger(1, mainActivity);
    }

    public SignInSession(int gen, String opKey, String target, String cp, String sn) {
        this.ownerKey = opKey;
        this.handler = target;
        this.timing = cp;
        this.pendingSignal = sn;
        this.generation = gen;
    }

    /**
     * Raising generation turns callbacks of the previous attempt into no-ops in finish, and
     * removing callbacks drops its timeout.
     */
    public final void invalidate() {
        this.generation++;
        CancellationSignal cancellationSignal = (CancellationSignal) this.pendingSignal;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        this.pendingSignal = null;
        ((Handler) this.timing).removeCallbacksAndMessages(null);
    }

    public final void cancelAll() {
        // Each request is flagged cancelled before the map is cleared, so code still holding one
        // can see it was dropped.
        Iterator it = ((HashMap) this.pendingSignal).values().iterator();
        while (it.hasNext()) {
            ((ListRequest) it.next()).cancelled = true;
        }
        ((HashMap) this.pendingSignal).clear();
    }

    public final void reset() {
        this.generation++;
        ((HashMap) this.handler).clear();
        ((HashMap) this.timing).clear();
        cancelAll();
    }

    public final boolean removeIfCurrent(ListRequest request) {
        // Returns false for an older generation, a different owner, or a request replaced by
        // another for the same tab.
        if (request.generation != this.generation || !request.sessionKey.equals((String) this.ownerKey)) {
            return false;
        }
        if ((ListRequest) ((HashMap) this.pendingSignal).get(request.tab) != request) {
            return false;
        }
        ((HashMap) this.pendingSignal).remove(request.tab);
        request.cancelled = true;
        return true;
    }

    public final void finish(int gen, String str, String str2, SignInCallback signInCallback) {
        // A stale result is dropped. For example, a timeout posted for generation 3 arrives after
        // a new attempt raised it to 4.
        if (gen != this.generation || ((MainActivity) this.handler).isDestroyed()) {
            return;
        }
        // Raising generation makes a second completion of the same attempt, such as the timeout
        // after success, return early.
        this.generation++;
        ((Handler) this.timing).removeCallbacksAndMessages(null);
        CancellationSignal cancellationSignal = (CancellationSignal) this.pendingSignal;
        // The provider call is cancelled only when there is no result, on failure or timeout.
        if (cancellationSignal != null && str == null) {
            cancellationSignal.cancel();
        }
        this.pendingSignal = null;
        signInCallback.onResult(str, str2);
    }

    public final ListResult getCached(String key) {
        return (ListResult) ((HashMap) this.handler).get(key);
    }

    public final void startCredentialSignIn(String nonce, SignInCallback signInCallback) {
        // Invalidation comes first, so gen is captured after the bump and belongs only to this
        // attempt.
        invalidate();
        int gen = this.generation;
        // The nonce must be exactly 43 characters of letters, digits, '_' or '-'; otherwise the
        // callback gets an error and nothing starts.
        if (!nonce.matches("[A-Za-z0-9_-]{43}")) {
            signInCallback.onResult(null, "Sign-in expired. Please try again.");
            return;
        }
        this.pendingSignal = new CancellationSignal();
        ((Handler) this.timing).postDelayed(new TaskRunnable3(this, gen, signInCallback, 7), 90000L);
        try {
            ArrayList arrayList = new ArrayList();
            arrayList.add(new GoogleIdOption(nonce));
            CredentialRequest request = new CredentialRequest(ListUtil.copyOf(arrayList));
            MainActivity mainActivity = (MainActivity) this.handler;
            CancellationSignal cancellationSignal = (CancellationSignal) this.pendingSignal;
            ContextExecutor executor = new ContextExecutor(mainActivity, 0);
            ResultCallback4 signInResultHandler = new SignInResultHandler(this, gen, signInCallback, 1);
            CredentialProvider provider = ProviderLookup.providerFor(new ProviderLookup(mainActivity, false), request);
            // A missing provider is reported through the same result handler, with code 2.
            if (provider == null) {
                signInResultHandler.onError(new ExceptionWithCode("getCredentialAsync no provider dependencies found - please ensure the desired provider dependencies are added", 2));
            } else {
                provider.onGetCredential(mainActivity, request, cancellationSignal, executor, signInResultHandler);
            }
        } catch (Exception e) {
            // Setup failures also go through finish, so they are dropped if a newer attempt has
            // already started.
            finish(gen, null, "Google sign-in could not start. Please try mobile OTP.", signInCallback);
        }
    }

    /**
     * The list-cache check of removeIfCurrent without taking the request out: same generation and
     * owner, and still the registered request for its tab.
     */
    public final boolean isCurrent(ListRequest request) {
        return request.generation == this.generation && request.sessionKey.equals((String) this.ownerKey)
                && ((HashMap) this.pendingSignal).get(request.tab) == request;
    }
}
