package unnamed;

import java.io.Serializable;

/**
 * Has no fields of its own and passes 0 to the NoArgBase constructor.
 */
public final class DefaultSerializableHolder extends NoArgBase implements Serializable {
    public DefaultSerializableHolder() {
        super(0);
    }
}
