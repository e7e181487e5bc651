/*
 * Plays two roles over the same fields. Built from JSON, it validates a launch configuration and
 * throws on any bad field; toJson writes it back without the offer. Built from a
 * ConnectionManager, targetUrl holds the manager, imageUrl an ApiClientKey and registrationOffer
 * the connection; onValue posts a failure task to the manager's handler, and notifyListener passes
 * the update to the keyed connection if the manager has one.
 */
package unnamed;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public final class PrizeLaunchConfig implements ValueListener {
    public final Object registrationOffer;
    public boolean enabled;
    public final Object imageUrl;
    public Object revision;
    public Object buttonLabel;
    public final Object targetUrl;

    public PrizeLaunchConfig(final JSONObject object) {
        try {
            final Object offer = object.opt("registrationOffer");
            // An offer that is not a string or exceeds 120 characters becomes empty; length is
            // checked before trimming.
            String offerText = "";
            if (offer instanceof String && ((String) offer).length() <= 120)
                offerText = ((String) offer).trim();
            registrationOffer = offerText;
            // A present non-boolean value, such as the string "true", is rejected here instead of
            // being converted by getBoolean.
            if (!(object.get("enabled") instanceof Boolean)) {
                Logger.failInvalid("Launch enabled");
                throw null;
            }
            enabled = object.getBoolean("enabled");
            // A missing key or an explicit JSON null both give the empty string.
            imageUrl = object.isNull("imageUrl") ? "" : object.optString("imageUrl");
            revision = object.getString("revision");
            buttonLabel = object.optString("buttonLabel", "Explore prizes").trim();
            targetUrl = object.optString("targetUrl", "/");
            // The label must be 1 to 32 characters after trimming with no control characters, and
            // the target must match a listed path exactly; "/tasks/TASK-12345678" passes,
            // "/tasks/TASK-123" fails.
            if (((String) buttonLabel).isEmpty() || ((String) buttonLabel).length() > 32 || ((String) buttonLabel).matches("(?s).*[\\x00-\\x1f\\x7f].*")
                    || targetUrl == null
                    || !((String) targetUrl).matches("(?:/|/(?:draws|messages|account)|/tasks/TASK-[0-9]{8}|/issues/[0-9]{13}|/products/PRD-[A-Z0-9]{12}|/account#(?:wallet|top-up|participations|prizes|support|profile|notifications|version)|/legal/[a-z-]+)")) {
                Logger.failInvalid("Launch button");
                throw null;
            }
            // The revision must be 64 lowercase hex digits, a non-empty image must be a /media/
            // version-4 UUID file in jpg, png or webp, and an enabled config needs an image.
            if (!((String) revision).matches("[a-f0-9]{64}") || (!((String) imageUrl).isEmpty()
                    && !((String) imageUrl).matches("/media/[0-9a-f]{8}-[0-9a-f]{4}-4[0-9a-f]{3}-[89ab][0-9a-f]{3}-[0-9a-f]{12}\\.(jpg|png|webp)"))
                    || enabled && ((String) imageUrl).isEmpty()) {
                Logger.failInvalid("Launch image");
                throw null;
            }
        } catch (Throwable thrown) {
            // A JSONException from the getters leaves unchanged, though the constructor declares
            // no checked exception.
            throw sneakyThrow(thrown);
        }
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("enabled", enabled)
                .put("imageUrl", ((String) imageUrl).isEmpty() ? JSONObject.NULL : imageUrl)
                .put("revision", revision)
                .put("buttonLabel", buttonLabel)
                .put("targetUrl", targetUrl);
    }

    public void notifyListener(final ValueUpdate update) {
        final ConnectionManager manager = (ConnectionManager) this.targetUrl;
        ManagedConnection connection;

        connection = manager.connections.get((ApiClientKey) this.imageUrl);

        if (connection != null)
            connection.onConnectionFailed(update);
    }

    @Override
    public void onValue(final ValueUpdate update) {
        final ConnectionFailureTask task = new ConnectionFailureTask(
                this,
                update,
                5,
                false
        );
        final ConnectionManager manager = (ConnectionManager) this.targetUrl;
        // The task is posted to the manager's handler instead of running inline.
        manager.handler.post(task);
    }

    public PrizeLaunchConfig(final ConnectionManager owner, final com.google.android.gms.common.internal.a connection, final ApiClientKey key) {
        this.targetUrl = Objects.requireNonNull(owner);
        this.revision = null;
        this.buttonLabel = null;
        this.enabled = false;
        this.registrationOffer = connection;
        this.imageUrl = key;
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
