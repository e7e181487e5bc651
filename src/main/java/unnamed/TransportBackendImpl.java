/*
 * Stamps every event with device and locale details before storage by chaining one with call per
 * key onto the incoming event and returning the last result. Values come from android.os.Build,
 * the default time zone and locale, and the creation context's package name.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/** Backend that stamps each event with the device description the upload needs. */
public final class TransportBackendImpl implements TransportBackend {
    public final CreationContext creationContext;

    public TransportBackendImpl(CreationContext creationContext) {
        this.creationContext = creationContext;
    }

    @Override
    public EncodedEvent prepare(EncodedEvent event) {
        Context context = creationContext.context;
        // tz-offset is the current UTC offset in whole seconds, e.g. 19800000 ms gives 19800;
        // using the current time makes daylight saving count.
        return event.with("sdk-version", String.valueOf(Build.VERSION.SDK_INT))
                .with("model", Build.MODEL)
                .with("hardware", Build.HARDWARE)
                .with("device", Build.DEVICE)
                .with("product", Build.PRODUCT)
                .with("os-uild", Build.ID)
                .with("manufacturer", Build.MANUFACTURER)
                .with("fingerprint", Build.FINGERPRINT)
                .with("tz-offset", String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000))
                .with("locale", Locale.getDefault().getLanguage())
                .with("country", Locale.getDefault().getCountry())
                .with("application_build", context == null ? "" : context.getPackageName());
    }
}
