package unnamed;

import android.os.Bundle;

/** A request to clear the stored credential state; providerOptions go to the provider. */
public class ClearRequest {
    public final Bundle providerOptions;

    public ClearRequest(Bundle providerOptions) {
        this.providerOptions = providerOptions;
    }

    public ClearRequest() {
        this(new Bundle());
    }
}
