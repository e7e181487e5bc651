/*
 * Dispatches a view click by type to its target, which must be of the class that type expects.
 * Type 0 cancels Google sign-in on an AccountScreen and returns it to mobile OTP entry, type 4
 * reloads a MenuPageView page, and the remaining types call run() on their target.
 */
package unnamed;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ViewClickListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                AccountScreen instance = (AccountScreen) target;
                instance.navigationCounter++;
                instance.googleAuthRequest = null;
                instance.authClient.invalidate();
                instance.sessionToken.notifyPendingCalls();
                instance.googleFallbackVisible = false;
                instance.setBusy(false);
                instance.logLoginEvent("login_google_cancelled");
                instance.showStatus("Enter your mobile number to get an OTP.");
                // Focus moves to the view tagged Mobile number only when the layout contains one;
                // otherwise the click ends once the status text is shown.
                View mobileTag = instance.contentLayout.findViewWithTag("Mobile number");
                if (mobileTag != null) {
                    mobileTag.requestFocus();
                }
                return;
            }
            case 3: {
                ActionRunner action = (ActionRunner) target;
                action.run();
                return;
            }
            case 1:
            case 2: {
                // Both variants invoke run() on the target runnable-like object.
                DelayedRunnable dr = (DelayedRunnable) target;
                dr.run();
                return;
            }
            case 4: {
                MenuPageView mp = (MenuPageView) target;
                mp.loadPage(null, true);
                return;
            }
            // Any type outside 0 to 4 ends up here and needs a DispatchTask target, or the cast
            // throws ClassCastException.
            default: {
                // catch-all invokes run()
                DispatchTask task = (DispatchTask) target;
                task.run();
                return;
            }
        }
    }
}
