/*
 * Keeps a deque of back callbacks and, on API 33 and up, keeps a platform OnBackInvokedCallback
 * registered only while at least one of them is enabled. a(owner, callback) attaches a callback to
 * a lifecycle owner and re-checks the enabled state. c() handles a back press: it takes the last
 * enabled callback in the deque and hands it to its fragment host, or runs the fallback runnable
 * when none is enabled. e() recomputes whether any callback is enabled and calls d() to register
 * or unregister the platform callback. Nothing is registered until the dispatcher field e is set.
 */
package androidx.activity;

import android.os.Build;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import unnamed.ActivityActionLambda;
import unnamed.BackCallback;
import unnamed.BackCallbackFactory;
import unnamed.BackEventLambda;
import unnamed.BackInvokedApi;
import unnamed.BackPressCallback;
import unnamed.CallbackDeque;
import unnamed.FragmentHost;
import unnamed.LifecycleSource;
import unnamed.LifecycleStage;
import unnamed.LifecycleTracker;

public final class a {
    /**
     * Searched from the tail, so a later enabled entry takes precedence over an earlier one.
     */
    public final CallbackDeque b = new CallbackDeque();
    /**
     * Fallback run by c() when no callback in the deque is enabled.
     */
    public final Runnable a;
    /**
     * Built only on API 33 and up; while null, d() never registers anything.
     */
    public OnBackInvokedCallback d;
    public OnBackInvokedDispatcher e;
    /**
     * True while d is registered, so register and unregister each run only on a real change.
     */
    public boolean f;
    /**
     * Last result of e(); registration is touched only when this value flips.
     */
    public boolean g;
    /**
     * A callback already chosen for the current gesture; b() and c() search the deque only while
     * this is null, and both reset it.
     */
    public BackCallback c;

    public a(Runnable runnable) {
        this.a = runnable;
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback;
            // API 34 and up builds the callback from four handlers, two event handlers and two
            // action handlers; API 33 uses a single action handler.
            if (Build.VERSION.SDK_INT >= 34) {
                callback = BackCallbackFactory.INSTANCE.create(
                    new BackEventLambda(0, this),
                    new BackEventLambda(1, this),
                    new ActivityActionLambda(this, 0),
                    new ActivityActionLambda(this, 1)
                );
            } else {
                callback = BackInvokedApi.INSTANCE.createCallback(new ActivityActionLambda(this, 2));
            }
            this.d = callback;
        }
    }

    /**
     * Owners already in the DESTROYED state are ignored. e() runs right away so registration
     * reflects the callback's current enabled flag, and a hook named updateEnabledCallbacks is
     * installed for later enabled changes.
     */
    public final void a(LifecycleSource owner, BackCallback callback) {
        LifecycleTracker lifecycle = owner.getLifecycle();
        if (lifecycle.state == LifecycleStage.DESTROYED) {
            return;
        }
        OnBackPressedDispatcher$LifecycleOnBackPressedCancellable cancellable = new OnBackPressedDispatcher$LifecycleOnBackPressedCancellable(this, lifecycle, callback);
        callback.cancellables.add(cancellable);
        e();
        callback.enabledChangedCallback = new BackPressCallback(0, this, a.class, "updateEnabledCallbacks", "updateEnabledCallbacks()V", 0, 0);
    }

    public final void b() {
        BackCallback active = this.c;
        if (active == null) {
            List callbacks = this.b;
            ListIterator listIterator = callbacks.listIterator(callbacks.size());
            Object found;
            // Walks backward from the tail and skips disabled entries; found is null when every
            // entry is disabled. With [A enabled, B disabled], B is skipped and A is returned.
            while (true) {
                if (listIterator.hasPrevious()) {
                    Object next = listIterator.previous();
                    if (!((BackCallback) next).enabled) {
                        continue;
                    }
                    found = next;
                } else {
                    found = null;
                }
                break;
            }
            active = (BackCallback) found;
        }
        // Cleared so the next gesture starts a fresh search.
        this.c = null;
    }

    public final void c() {
        BackCallback active = this.c;
        if (active == null) {
            ListIterator listIterator = this.b.listIterator(this.b.getSize());
            Object found;
            while (true) {
                if (listIterator.hasPrevious()) {
                    Object next = listIterator.previous();
                    if (!((BackCallback) next).enabled) {
                        continue;
                    }
                    found = next;
                } else {
                    found = null;
                }
                break;
            }
            active = (BackCallback) found;
        }
        this.c = null;
        if (active != null) {
            FragmentHost host = active.host;
            // Pending host actions run first, so the enabled check below sees their effect.
            host.executePendingActions(true);
            // When the host's own callback is enabled, its back stack is popped; otherwise the
            // press is forwarded to the host's dispatcher.
            if (host.backCallback.enabled) {
                host.popBackStack();
            } else {
                host.dispatcher.c();
            }
        } else {
            this.a.run();
        }
    }

    public final void d(boolean register) {
        OnBackInvokedDispatcher onBackInvokedDispatcher = this.e;
        if (onBackInvokedDispatcher != null && this.d != null) {
            BackInvokedApi api = BackInvokedApi.INSTANCE;
            // Only a change of state is acted on; the callback is registered with priority 0.
            if (register && !this.f) {
                api.register(onBackInvokedDispatcher, 0, this.d);
                this.f = true;
            } else if (!register && this.f) {
                api.unregister(onBackInvokedDispatcher, this.d);
                this.f = false;
            }
        }
    }

    public final void e() {
        boolean wasEnabled = this.g;
        boolean anyEnabled = false;
        CallbackDeque list = this.b;
        Iterator it = list.iterator();
        while (it.hasNext()) {
            if (((BackCallback) it.next()).enabled) {
                anyEnabled = true;
                break;
            }
        }
        this.g = anyEnabled;
        // A change is pushed to the platform only on API 33 and up, where d exists.
        if (anyEnabled != wasEnabled && Build.VERSION.SDK_INT >= 33) {
            d(anyEnabled);
        }
    }
}
