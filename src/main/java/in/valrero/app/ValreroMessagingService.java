/*
 * Handles Firebase messaging events. A new token is saved to preferences and registration is
 * refreshed. Each incoming message has its string data read for notification_id. If that id is
 * non-empty and fetchPending returns false, the id is queued in a capped pending set and
 * NativeNotificationJob is scheduled. A package-local NOTIFICATIONS_CHANGED broadcast is sent for
 * every message.
 */
package in.valrero.app;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BaseBundle;

import com.google.firebase.messaging.FirebaseMessagingService;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import unnamed.ArrayBackedMap;
import unnamed.BaseQueue;
import unnamed.NotificationHelper;
import unnamed.PushMessage;

public final class ValreroMessagingService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Firebase is set up before any token or message callback runs.
        NotificationHelper.initFirebaseIfNeeded(this);
    }

    @Override
    public void onNewToken(String token) {
        NotificationHelper.getPrefs(this).edit().putString("token", token).apply();
        NotificationHelper.refreshRegistration(this, true);
    }

    @Override
    public void onMessageReceived(PushMessage message) {
        // Lazily build the data map from the bundle, skipping reserved keys.
        if (message.data == null) {
            BaseBundle bundle = message.bundle;
            ArrayBackedMap map = new ArrayBackedMap(0);
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Only String values are kept; values of any other type are dropped.
                if (value instanceof String) {
                    String text = (String) value;
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        map.put(key, text);
                    }
                }
            }
            message.data = map;
        }
        String notificationId = (String) new HashMap(message.data).get("notification_id");
        if (BaseQueue.hasText(notificationId) && !NotificationHelper.fetchPending(this, notificationId)) {
            // The pending set is read, changed and written under the NotificationHelper class
            // lock, so other holders of that lock cannot interleave their own updates.
            synchronized (NotificationHelper.class) {
                if (BaseQueue.hasText(notificationId)) {
                    if (NotificationHelper.notificationsEnabled(this)) {
                        SharedPreferences preferences = getSharedPreferences("notifications-v1", Context.MODE_PRIVATE);
                        Set<String> stringSet = preferences.getStringSet("pending", Collections.EMPTY_SET);
                        // The copy matters: the set returned by getStringSet must not be modified.
                        // Because LinkedHashSet keeps insertion order, the trim loop drops the
                        // oldest ids first. With 100 stored ids, adding a new one gives 101
                        // entries, and the first one is removed.
                        LinkedHashSet linkedHashSet = new LinkedHashSet(stringSet);
                        linkedHashSet.add(notificationId);
                        while (linkedHashSet.size() > 100) {
                            linkedHashSet.remove(linkedHashSet.iterator().next());
                        }
                        // commit() writes synchronously, so the set is stored before the job is
                        // scheduled.
                        preferences.edit().putStringSet("pending", linkedHashSet).commit();
                        // Fixed job id 1904, so a new schedule replaces a pending job with the
                        // same id. It needs any network, waits at least 1 second, and backs off
                        // exponentially from 30 seconds.
                        getSystemService(JobScheduler.class).schedule(new JobInfo.Builder(1904, new ComponentName(this, NativeNotificationJob.class)).setRequiredNetworkType(1).setMinimumLatency(1000L).setBackoffCriteria(30000L, 1).build());
                    }
                }
            }
        }
        // Sent even when nothing was queued; setPackage limits delivery to this app.
        sendBroadcast(new Intent("in.valrero.app.NOTIFICATIONS_CHANGED").setPackage(getPackageName()));
    }
}
