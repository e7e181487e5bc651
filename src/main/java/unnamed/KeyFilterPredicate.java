/*
 * Predicate with two behaviours chosen by kind. Kind 0 treats its target as the main activity and
 * the tested value as a string, and hands the string to the event view. If the view accepts it,
 * the predicate hides the web content and clears the loading flag. Other kinds test a map entry of
 * cached screens, and pass those whose session key differs from the account screen's current
 * session token.
 */
package unnamed;

import android.view.KeyEvent;

import android.view.View;
import in.valrero.app.MainActivity;

import java.util.Map;
import java.util.function.Predicate;

public final class KeyFilterPredicate implements Predicate {
    public final int kind;
    public final KeyEvent.Callback target;

    public KeyFilterPredicate(KeyEvent.Callback callback, int n) {
        this.kind = n;
        this.target = callback;
    }

    @Override
    public final boolean test(Object object) {
        int n = this.kind;
        boolean bl = true;
        KeyEvent.Callback object2 = this.target;
        switch (n) {
            default: {
                AccountScreen accountScreen2 = (AccountScreen)object2;
                Object sessionKey = ((CachedScreen)((Map.Entry)object).getValue()).sessionKey;
                // True means the cached screen belongs to a session other than the current one.
                return !sessionKey.equals(accountScreen2.sessionToken.current());
            }
            case 0: 
        }
        MainActivity mainActivity = (MainActivity)object2;
        String string2 = (String)object;
        int n2 = MainActivity.NONE;
        if (!mainActivity.eventView.resumeHandoff(string2, false)) {
            bl = false;
            return bl;
        }
        // The web view, overlays and progress bar are hidden only after the event view
        // accepted the string. On refusal nothing changes.
        mainActivity.webView.setVisibility(View.GONE);
        mainActivity.webView.onPause();
        mainActivity.offlineLayout.setVisibility(View.GONE);
        mainActivity.errorPanel.setVisibility(View.GONE);
        mainActivity.progressBar.setVisibility(View.GONE);
        mainActivity.loadingActive = false;
        return bl;
    }
}
