package unnamed;

import java.util.function.BooleanSupplier;

/** Lets the launch image probe go on only while the launch promo is still wanted. */
public final class LaunchImageCallback implements BooleanSupplier {
    public final int kind;
    public final LaunchTask task;

    public LaunchImageCallback(int kind, LaunchTask task) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public boolean getAsBoolean() {
        return !task.cancelled && !task.promoShown;
    }
}
