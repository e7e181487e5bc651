package unnamed;

import android.app.PendingIntent;

/**
 * Outcome of connecting to a service: statusCode 0 is success; otherwise resolution (when not
 * null) is an intent the user can follow to fix the problem.
 */
public final class ValueUpdate {
    public static final ValueUpdate SUCCESS = new ValueUpdate(0, null, null);

    public final int statusCode;
    public final PendingIntent resolution;
    public final String message;

    public ValueUpdate(int statusCode, PendingIntent resolution, String message) {
        this.statusCode = statusCode;
        this.resolution = resolution;
        this.message = message;
    }

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public boolean hasResolution() {
        return statusCode != 0 && resolution != null;
    }

    @Override
    public String toString() {
        return "ConnectionResult{statusCode=" + statusCode + ", resolution=" + resolution + ", message=" + message + "}";
    }
}
