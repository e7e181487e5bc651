package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import in.valrero.app.MainActivity;

/**
 * Two jobs. Kind 0 runs on the background pool and fetches the Google sign-in configuration for
 * a GoogleAuthRequest, then hands it to the screen on the main thread. Kind 1 is the button of
 * the notification settings page: when notifications are on it opens the system settings,
 * otherwise it records the opt-in and asks for what is still missing (the permission, or the
 * system switch), and finally refreshes the page.
 */
public final class NotificationToggleListener implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object argument;
    public final boolean flag;

    public NotificationToggleListener(AccountScreen screen, GoogleAuthRequest request, boolean linkMode, int kind) {
        this.kind = kind;
        this.owner = screen;
        this.argument = request;
        this.flag = linkMode;
    }

    public NotificationToggleListener(boolean enabled, MainActivity activity, Runnable refresh) {
        this.kind = 1;
        this.owner = activity;
        this.argument = refresh;
        this.flag = enabled;
    }

    @Override
    public void run() {
        if (kind == 0) {
            AccountScreen screen = (AccountScreen) owner;
            GoogleAuthRequest request = (GoogleAuthRequest) argument;
            try {
                request.response = screen.sessionToken.get("/api/v1/auth/google/config");
            } catch (Exception e) {
                request.error = e;
            }
            request.completed = true;
            screen.mainHandler.post(new GoogleConfigReady(screen, request));
            return;
        }
        MainActivity activity = (MainActivity) owner;
        Runnable refresh = (Runnable) argument;
        if (flag) {
            NotificationHelper.openNotificationSettings(activity, null);
            return;
        }
        activity.getSharedPreferences(NotificationHelper.PREFS, Context.MODE_PRIVATE).edit().putBoolean("opted_in", true).apply();
        if (Build.VERSION.SDK_INT >= 33
                && activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in MainActivity.onRequestPermissionsResult (1903), which reopens
            // this page.
            activity.requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 1903);
            return;
        }
        if (!NotificationHelper.notificationsEnabled(activity)) {
            NotificationHelper.openNotificationSettings(activity, null);
            return;
        }
        NotificationHelper.refreshRegistration(activity, true);
        refresh.run();
    }

    /** Continues a Google sign-in once its configuration arrived, if the user already tapped. */
    static final class GoogleConfigReady implements Runnable {
        final AccountScreen screen;
        final GoogleAuthRequest request;

        GoogleConfigReady(AccountScreen screen, GoogleAuthRequest request) {
            this.screen = screen;
            this.request = request;
        }

        @Override
        public void run() {
            if (request.awaitingResult && screen.googleAuthRequest == request) screen.onGoogleConfigLoaded(request);
        }
    }
}
