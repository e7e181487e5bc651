package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import in.valrero.app.MainActivity;

/**
 * Default-network callback of MainActivity. Online means INTERNET and VALIDATED; each change is
 * handed to the main thread as a DeferredAction.
 */
public final class ActivityHolder extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public ActivityHolder(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities caps) {
        boolean online = caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        activity.mainHandler.post(new DeferredAction(this, online, 2));
    }

    @Override
    public final void onLost(Network network) {
        activity.mainHandler.post(new DeferredAction(this, false, 2));
    }
}
