/*
 * Tracks one service binding for a BindingSupervisor and passes its callbacks on to every
 * ServiceConnection in connections. bindService builds the intent from config, binds through the
 * owner's tracker and, on success, posts message 1 for config after bindTimeoutMillis.
 * onServiceConnected and onServiceDisconnected remove that message under owner.lock, record the
 * binder and component, notify the listeners, then set state. The states seen here are 3 while
 * binding, 1 once connected, and 2 when idle, refused or disconnected.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.StrictMode;

import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.Executor;

public final class ServiceConnectionHolder implements ServiceConnection {
    public boolean connected;
    public IBinder binder;
    public ComponentName componentName;
    public final BindingSupervisor owner;
    public final BindingConfig config;
    public final HashMap connections;
    public int state;


    public final BindResult bindService(final String s, final Executor executor) {
        final BindingSupervisor owner = this.owner;
        final Intent intent;
        try {
            // If the intent cannot be built, the result carried by the exception is returned and
            // state is left unchanged.
            intent = BindingIntents.create(owner.context, this.config);
        } catch (BindingException e) {
            return e.result;
        }
        this.state = 3;
        // On API 31 and later, the VM policy is swapped for the variant from VmPolicies.relax
        // during the bind. It is restored in finally whether binding succeeds, fails or throws.
        final StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
        if (Build.VERSION.SDK_INT >= 31) {
            StrictMode.setVmPolicy(VmPolicies.relax(new StrictMode.VmPolicy.Builder(vmPolicy)).build());
        }
        try {
            final TelemetryStore tracker = owner.tracker;
            final Context context = owner.context;
            final BindingConfig config = this.config;
            this.connected = tracker.bindTrackedService(context, s, intent, this, 4225, executor);
            if (this.connected) {
                owner.handler.sendMessageDelayed(owner.handler.obtainMessage(1, config), owner.bindTimeoutMillis);
                return BindResult.SUCCESS;
            }
            // A refused bind still gets an unbind, since Android advises unbinding even when bind
            // returns false. IllegalArgumentException only means nothing was registered.
            this.state = 2;
            try {
                tracker.unbind(owner.context, this);
            }
            catch (IllegalArgumentException ex) {
                // not bound
            }
            return new BindResult(16, null, null);
        } finally {
            StrictMode.setVmPolicy(vmPolicy);
        }
    }

    @Override
    public final void onBindingDied(final ComponentName componentName) {
        // A dead binding is handled exactly like a disconnect.
        this.onServiceDisconnected(componentName);
    }

    @Override
    public final void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        final BindingSupervisor owner = this.owner;
        synchronized (owner.lock) {
            // Removing the delayed message that bindService posted stops it from firing once the
            // service has answered.
            owner.handler.removeMessages(1, this.config);
            this.binder = binder;
            this.componentName = componentName;
            for (final ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceConnected(componentName, binder);
            }
            // State changes only after every listener has been called, still inside the lock.
            this.state = 1;
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName componentName) {
        final BindingSupervisor owner = this.owner;
        synchronized (owner.lock) {
            owner.handler.removeMessages(1, this.config);
            this.binder = null;
            this.componentName = componentName;
            for (final ServiceConnection serviceConnection : (Collection<ServiceConnection>) this.connections.values()) {
                serviceConnection.onServiceDisconnected(componentName);
            }
            this.state = 2;
        }
    }

    public ServiceConnectionHolder(final BindingSupervisor owner, final BindingConfig config) {
        this.owner = owner;
        this.config = config;
        this.connections = new HashMap();
        this.state = 2;
    }
}
