package unnamed;

import java.util.function.BooleanSupplier;

/** A condition that always holds. */
public final class DefaultCondition implements BooleanSupplier {
    @Override
    public boolean getAsBoolean() {
        return true;
    }
}
