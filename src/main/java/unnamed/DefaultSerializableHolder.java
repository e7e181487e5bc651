package unnamed;

import java.io.Serializable;

/**
 * Has no fields of its own and passes 0 to the Lambda constructor.
 */
public final class DefaultSerializableHolder extends Lambda implements Serializable {
    public DefaultSerializableHolder() {
        super(0);
    }
}
