package unnamed;

import in.valrero.app.MainActivity;

import org.json.JSONObject;

/**
 * The ValreroNativeEntry bridge: a site page hands a pending entry back to the native event
 * screen by its handoff id, as {"action":"entry.continue","handoffId":id}.
 */
public final class NativeEntryBridge {
    public final MainActivity activity;

    public NativeEntryBridge(MainActivity activity) {
        this.activity = activity;
    }

    /** The handoff id of a message, or null when the message is not a valid entry hand-back. */
    public String handoffIdOf(String data) {
        if (data == null || data.length() > 2048) return null;
        try {
            JSONObject message = new JSONObject(data);
            String id = message.optString("handoffId");
            if ("entry.continue".equals(message.optString("action")) && id.matches("[a-f0-9-]{36}")) {
                return id;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
