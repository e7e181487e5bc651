package unnamed;

import android.os.Bundle;

public class TypedMessage extends BundleMessage {
    /** Credential types by kind: 0 digital credential, 1 password, 2 public key. */
    public static final String[] TYPES = {
        "androidx.credentials.TYPE_DIGITAL_CREDENTIAL",
        "android.credentials.TYPE_PASSWORD_CREDENTIAL",
        "androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL"
    };

    /** The credential's main value (response JSON, password or authentication JSON). */
    public String value;

    public TypedMessage(String value, Bundle bundle, int kind) {
        this(TYPES[kind], bundle);
        this.value = value;
    }

    public TypedMessage(String str, Bundle bundle) {
        super(str, bundle);
        // A null bundle throws NullPointerException, and an empty type is logged and rejected.
        bundle.getClass();
        if (str.length() <= 0) {
            Logger2.error("type should not be empty");
            throw null;
        }
    }
}
