package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashSet;

import in.valrero.app.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App push helper: notification channels, the "notifications-v1" preferences, push registration
 * with the backend and the fetch-and-post of a pushed notification id.
 * refreshing and pendingRefresh are read and written only under the NotificationHelper class lock.
 */
public final class NotificationHelper {
    public static final String PREFS = "notifications-v1";
    public static final String[][] CHANNELS = {
        {"draw_results", "Draw results and prizes"},
        {"account_updates", "Account updates"},
        {"messages", "Messages from Prizeplay"}
    };
    public static boolean refreshing;
    public static boolean pendingRefresh;

    private NotificationHelper() {
    }

    public static String siteOrigin() {
        return ApiClient.origin("https://fortuna.example");
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** A copy of the pending ids, oldest first; the caller may change it. */
    public static LinkedHashSet<String> getPendingIds(Context context) {
        return new LinkedHashSet<>(getPrefs(context).getStringSet("pending", Collections.<String>emptySet()));
    }

    public static void initFirebaseIfNeeded(Context context) {
        synchronized (AppHolder.lock) {
            if (AppHolder.instances.get(AppHolder.DEFAULT_NAME) == null) {
                AppHolder.create(context.getApplicationContext());
            }
        }
    }

    /** System switch for the app plus, from API 33, the runtime permission. */
    public static boolean notificationsEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 33
                && context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        return manager != null && manager.areNotificationsEnabled();
    }

    public static void ensureChannels(Context context) {
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        for (String[] channel : CHANNELS) {
            if (manager.getNotificationChannel(channel[0]) == null) {
                manager.createNotificationChannel(new NotificationChannel(channel[0], channel[1], NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public static boolean isChannelEnabled(Context context, String channelId) {
        if (Build.VERSION.SDK_INT < 26) {
            return true;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(channelId);
        return channel == null || channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /** Opens the system page of one channel, or of the app when channels do not exist. */
    public static void openNotificationSettings(Activity activity, String channelId) {
        ensureChannels(activity);
        Intent intent;
        if (Build.VERSION.SDK_INT >= 26 && channelId != null) {
            intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName())
                    .putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
        } else if (Build.VERSION.SDK_INT >= 26) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (RuntimeException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(android.net.Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }

    /**
     * Records the system permission state. A change, or a fresh answer to the permission prompt,
     * refreshes the push registration.
     */
    public static void syncPermission(Context context, boolean answered) {
        SharedPreferences prefs = getPrefs(context);
        boolean enabled = notificationsEnabled(context);
        boolean changed = !prefs.contains("permission") || prefs.getBoolean("permission", false) != enabled;
        if (changed) {
            prefs.edit().putBoolean("permission", enabled).apply();
        }
        if (changed || answered) {
            refreshRegistration(context, true);
        }
    }

    /**
     * Starts one registration run (DispatchTask default branch) on its own thread. A request made
     * while a run is in progress is remembered and runs once more afterwards. Without force, a
     * device that is already registered is left alone.
     */
    public static void refreshRegistration(Context context, boolean force) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = getPrefs(app);
        if (!force && prefs.getBoolean("registered", false)) {
            return;
        }
        synchronized (NotificationHelper.class) {
            if (refreshing) {
                pendingRefresh = true;
                return;
            }
            refreshing = true;
        }
        String accountKey = Accounts.keyOf(new TelemetryStore(8).lookup(siteOrigin() + "/"));
        new Thread(new DispatchTask(prefs, app, accountKey, 16), "valrero-push-registration").start();
    }

    /**
     * Tells the backend about this device's push token for the given account: enabled true
     * registers it (POST /api/v1/push/devices), false unregisters it (.../unregister).
     * "registered" is true only after a successful registration.
     */
    public static void registerDevice(Context context, ApiClient api, String accountKey, boolean enabled) throws IOException, JSONException {
        SharedPreferences prefs = getPrefs(context);
        String token = prefs.getString("token", "");
        if (token.isEmpty()) {
            prefs.edit().putBoolean("registered", false).apply();
            return;
        }
        JSONObject body = new JSONObject().put("token", token);
        if (enabled) {
            body.put("platform", "android");
        }
        String path = enabled ? "/api/v1/push/devices" : "/api/v1/push/devices/unregister";
        ApiResponse response = api.execute("POST", path, body, null, accountKey, null);
        boolean ok = response != null && response.isSuccessful();
        prefs.edit().putBoolean("registered", ok && enabled).apply();
        if (!ok) {
            throw new IOException(response == null ? "Push registration failed" : response.getErrorMessage());
        }
    }

    /**
     * Fetches one pushed notification and posts it. Returns false only when it should be tried
     * again later (no connection, 429 or a server error); an unknown, foreign or malformed id,
     * a signed-out user and switched-off notifications count as done.
     */
    public static boolean fetchPending(Context context, String notificationId) {
        if (notificationId == null || !notificationId.matches("[1-9][0-9]{0,15}")) {
            return true;
        }
        if (!notificationsEnabled(context)) {
            return true;
        }
        ApiResponse response;
        try {
            ApiClient api = new ApiClient(siteOrigin(), new TelemetryStore(8), 6000);
            String accountKey = api.accountKey();
            if (accountKey.isEmpty()) {
                return true;
            }
            response = api.requestChecked("GET", "/api/v1/notifications/" + notificationId, null, null, accountKey);
        } catch (Exception e) {
            return false;
        }
        if (response == null) {
            return false;
        }
        if (!response.isSuccessful()) {
            int status = response.statusCode;
            return status != 0 && status != 429 && status < 500;
        }
        JSONObject data = response.getData();
        if (data == null) {
            return true;
        }
        post(context, notificationId, data);
        return true;
    }

    /** Posts the notification; a tap opens MainActivity on the Messages page for this id. */
    public static void post(Context context, String notificationId, JSONObject data) {
        ensureChannels(context);
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        String channel = "messages";
        String requested = data.optString("channel", "");
        for (String[] known : CHANNELS) {
            if (known[0].equals(requested)) {
                channel = requested;
            }
        }
        String title = data.optString("title", "");
        if (title.isEmpty()) {
            title = "Prizeplay";
        }
        String body = data.optString("body", "");
        Intent intent = new Intent().setClassName(context, "in.valrero.app.MainActivity")
                .setAction("in.valrero.app.NOTIFICATION." + notificationId)
                .putExtra("valrero_notification_id", notificationId)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        int requestCode = notificationId.hashCode();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        android.app.Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new android.app.Notification.Builder(context, channel)
                : new android.app.Notification.Builder(context);
        builder.setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new android.app.Notification.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify("valrero-notification", requestCode, builder.build());
    }
}
