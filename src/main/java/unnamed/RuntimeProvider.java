package unnamed;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

/**
 * Providers of the telemetry runtime graph (CheckoutHelper.buildComponent), chosen by kind.
 * 14 gives the backend registry for the context from first; 21 gives the event store, which is
 * the event database from first (third supplies its schema index); 10 gives the values of its
 * four providers in order, the inputs of the uploader.
 */
public final class RuntimeProvider implements ValueProvider {
    public final int kind;
    public final ValueProvider first;
    public final Object second;
    public final ValueProvider third;
    public final ValueProvider fourth;

    public RuntimeProvider(ValueProvider first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = second instanceof ValueProvider ? (ValueProvider) second : null;
        this.fourth = null;
    }

    public RuntimeProvider(ValueProvider first, ValueProvider second, ValueProvider third, ValueProvider fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 14:
                // The same backend-factory loader BackendRegistry uses.
                return new AccountKey((Context) first.get(), 13);
            case 21:
                return first.get();
            default:
                return Collections.unmodifiableList(Arrays.asList(first.get(), ((ValueProvider) second).get(), third.get(), fourth.get()));
        }
    }
}
