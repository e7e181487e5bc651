/*
 * Reloads the home storefront view on any broadcast it receives, clearing the view's loadState
 * before calling reload(true). The intent's action and extras are never read.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.valrero.app.MainActivity;

public final class UpdateReceiver extends BroadcastReceiver {
    public final MainActivity activity;

    public UpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        StorefrontView homeView = activity.homeView;
        homeView.loadState.set(null);
        homeView.reload(true);
    }
}
