/*
 * Applies a prize launch config to its launch task. Kind 0 applies it with no checks. Any other
 * kind first requires the task to be open and active, and after applying it shows the registration
 * offer text only when an offer exists and no site cookies are stored.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

public final class CookieCheckRunnable implements Runnable {
    public final int kind;
    public final LaunchTask owner;
    public final PrizeLaunchConfig item;

    public CookieCheckRunnable(LaunchTask launchTask, PrizeLaunchConfig prizeLaunchConfig, int n) {
        this.kind = n;
        this.owner = launchTask;
        this.item = prizeLaunchConfig;
    }

    @Override
    public final void run() {
        int n = this.kind;
        PrizeLaunchConfig prizeLaunchConfig = this.item;
        LaunchTask launchTask = this.owner;
        switch (n) {
            case 0: {
                launchTask.applyConfig(prizeLaunchConfig);
                return;
            }
            default: 
        }
        // A closed or inactive task is left untouched, so a late run after shutdown changes
        // nothing on screen.
        if (launchTask.closed) return;
        if (!launchTask.active) return;
        launchTask.applyConfig(prizeLaunchConfig);
        Object object = prizeLaunchConfig.registrationOffer;
        object = (String)object;
        boolean bl = ((String)object).isEmpty();
        if (bl) return;
        // nullToEmpty makes missing cookies count as empty, and only that empty case reveals the
        // offer.
        object = Accounts.siteCookies();
        object = Accounts.nullToEmpty((String)object);
        bl = ((String)object).isEmpty();
        if (!bl) return;
        TextView textView = launchTask.offerText;
        object = (String)prizeLaunchConfig.registrationOffer;
        textView.setText((CharSequence)object);
        launchTask.offerText.setVisibility(View.VISIBLE);
    }
}
