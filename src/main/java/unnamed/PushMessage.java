package unnamed;

import android.os.Bundle;

import java.util.Map;

/** A received push message: the raw extras, and the data map built from them on first use. */
public final class PushMessage {
    public final Bundle bundle;
    public Map<String, String> data;

    public PushMessage(Bundle bundle) {
        this.bundle = bundle;
    }
}
