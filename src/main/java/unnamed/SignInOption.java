package unnamed;

import android.os.Bundle;

/** One kind of credential a request asks for: its type and request data. */
public class SignInOption {
    public final String type;
    public final Bundle requestData;

    public SignInOption(String type, Bundle requestData) {
        this.type = type;
        this.requestData = requestData;
    }
}
