/*
 * Android ServiceConnection that keeps its binder field and binding.bound in step on connect and
 * disconnect.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Connection of one ServiceBinding: records the bound binder and marks the binding bound. */
public final class ServiceConnectionListener implements ServiceConnection {
    public final ServiceBinding binding;
    public IBinder binder;

    public ServiceConnectionListener(ServiceBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        binding.bound = true;
        // Each successful connection sets the binding's count of bind attempts back to zero.
        binding.bindAttempts = 0;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        binder = null;
        // Disconnect clears binder and bound but leaves bindAttempts unchanged.
        binding.bound = false;
    }
}
