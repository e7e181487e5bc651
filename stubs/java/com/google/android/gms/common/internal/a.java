// Stand-in for com.google.android.gms.common.internal.BaseGmsClient (R8 name "a" in Play services):
// binds to a Play-services service by its action and hands out the service interface.
// Keeps the R8 member names the app overrides and calls: a(IBinder), d(), f(), i(), j(), k(), o(), h().
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import unnamed.BuiltRequest;
import unnamed.TelemetryType;

public abstract class a {
    public static final String GMS_PACKAGE = "com.google.android.gms";

    public final Context context;
    public final Looper looper;
    public final int apiId;
    public final BuiltRequest settings;
    public final Object connectionCallbacks;
    public final Object failureListener;

    private final Object lock = new Object();
    private IInterface service;
    private ServiceConnection connection;

    public a(Context context, Looper looper, int apiId, BuiltRequest settings, Object connectionCallbacks, Object failureListener) {
        this.context = context;
        this.looper = looper;
        this.apiId = apiId;
        this.settings = settings;
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }

    /** Wraps the bound binder in the service interface. */
    public abstract IInterface a(IBinder binder);

    /** Features the client needs from the service. */
    public TelemetryType[] d() {
        return new TelemetryType[0];
    }

    /** Minimum Play-services version. */
    public int f() {
        return 12451000;
    }

    /** Service interface descriptor. */
    public abstract String i();

    /** Action that starts the service. */
    public abstract String j();

    /** Whether the client uses the dynamic service connection. */
    public boolean k() {
        return false;
    }

    /** Whether the client needs features checked before connecting. */
    public boolean o() {
        return false;
    }

    /** Starts binding to the service; false when it cannot be found. */
    public final boolean connect() {
        synchronized (lock) {
            if (connection != null) {
                return true;
            }
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    synchronized (lock) {
                        service = a(binder);
                    }
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    synchronized (lock) {
                        service = null;
                    }
                }
            };
            Intent intent = new Intent(j()).setPackage(GMS_PACKAGE);
            boolean bound;
            try {
                bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            } catch (SecurityException e) {
                bound = false;
            }
            if (!bound) {
                connection = null;
            }
            return bound;
        }
    }

    public final void disconnect() {
        synchronized (lock) {
            if (connection != null) {
                try {
                    context.unbindService(connection);
                } catch (IllegalArgumentException ignored) {
                }
            }
            connection = null;
            service = null;
        }
    }

    public final boolean isConnected() {
        synchronized (lock) {
            return service != null;
        }
    }

    /** The connected service interface. */
    public final IInterface h() {
        synchronized (lock) {
            if (service == null) {
                throw new IllegalStateException("Not connected. Call connect() and wait for onConnected() to be called.");
            }
            return service;
        }
    }

    public final IInterface getService() {
        return h();
    }

    /** Scopes asked for when the remote service is fetched after connecting. */
    public java.util.Set<Object> x = new java.util.HashSet<>();
    /** Told about a failed connection (a CheckoutHelper whose target is the failure listener). */
    public unnamed.CheckoutHelper o;

    /** Fetches the remote service for the account and scopes once the connection is reported. */
    public void g(Object accountAccessor, java.util.Set<Object> scopes) {
        connect();
    }
}
