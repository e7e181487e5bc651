/*
 * Keeps one ServiceConnectionHolder per BindingConfig in a map and fans each binding out to every
 * ServiceConnection registered for it. bind joins or starts a binding, and unbind removes a
 * connection and tears the holder down once none remain. handleMessage turns a bind timeout into a
 * disconnect. All map and holder changes happen under lock, while timeouts run on the handler's
 * looper.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

/**
 * Shares one binding per BindingConfig among all its connections (ServiceConnectionHolder). A
 * bind that gets no callback within bindTimeoutMillis is treated as disconnected (message 1).
 * connections is guarded by lock.
 */
public final class BindingSupervisor implements Handler.Callback {
    public final Context context;
    public final Handler handler;
    public final Object lock = new Object();
    public final TelemetryStore tracker;
    public final long bindTimeoutMillis;
    public final HashMap<BindingConfig, ServiceConnectionHolder> connections = new HashMap<>();

    public BindingSupervisor(Context context, Looper looper) {
        // Using the application context, when there is one, keeps the supervisor from holding on
        // to a shorter-lived context.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.handler = new Handler(looper, this);
        this.tracker = new TelemetryStore(0);
        this.bindTimeoutMillis = 5000L;
    }

    @Override
    public boolean handleMessage(Message message) {
        // Any other message code is left unhandled by returning false.
        if (message.what != 1) {
            return false;
        }
        synchronized (lock) {
            BindingConfig config = (BindingConfig) message.obj;
            ServiceConnectionHolder holder = connections.get(config);
            // Only a holder still in state 3 is disconnected. A holder that has since reached
            // another state, or was removed, is left alone.
            if (holder != null && holder.state == 3) {
                holder.onServiceDisconnected(holder.componentName == null ? config.componentName : holder.componentName);
            }
        }
        return true;
    }

    /** Binds connection to the config's service, sharing an existing binding. */
    public BindResult bind(BindingConfig config, android.content.ServiceConnection connection, String tag, java.util.concurrent.Executor executor) {
        synchronized (lock) {
            ServiceConnectionHolder holder = connections.get(config);
            if (holder == null) {
                holder = new ServiceConnectionHolder(this, config);
                holder.connections.put(connection, connection);
                connections.put(config, holder);
                return holder.bindService(tag, executor);
            }
            holder.connections.put(connection, connection);
            // State 1 already has a binder, so the new connection is told at once, while lock is
            // still held. State 2 starts a fresh bind, and other states just wait for the pending
            // callback.
            if (holder.state == 1) {
                connection.onServiceConnected(holder.componentName, holder.binder);
                return BindResult.SUCCESS;
            }
            if (holder.state == 2) {
                return holder.bindService(tag, executor);
            }
            return BindResult.SUCCESS;
        }
    }

    /** Drops connection; the binding ends with its last connection. */
    public void unbind(BindingConfig config, android.content.ServiceConnection connection) {
        synchronized (lock) {
            ServiceConnectionHolder holder = connections.get(config);
            if (holder == null) {
                return;
            }
            holder.connections.remove(connection);
            // Cancelling message 1 here keeps a late timeout from acting on a binding that is
            // already gone.
            if (holder.connections.isEmpty()) {
                connections.remove(config);
                handler.removeMessages(1, config);
                tracker.unbind(context, holder);
                holder.connected = false;
                holder.state = 2;
            }
        }
    }
}
