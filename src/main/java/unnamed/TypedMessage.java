package unnamed;

import android.os.Bundle;

public class TypedMessage extends BundleMessage {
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
