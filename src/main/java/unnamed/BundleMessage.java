package unnamed;

import android.os.Bundle;

/** A credential whose content lives in its data bundle. */
public abstract class BundleMessage extends CredentialData {
    protected BundleMessage(String type, Bundle data) {
        super(type, data);
    }
}
