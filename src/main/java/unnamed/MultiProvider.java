/*
 * Calls each provider's get in array order on every get and returns the results as a new
 * unmodifiable list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Provides the values of all its providers together, in order. */
public final class MultiProvider implements ValueProvider {
    public final ValueProvider[] providers;

    public MultiProvider(ValueProvider... providers) {
        this.providers = providers;
    }

    @Override
    public Object get() {
        // Sized to the provider count, since exactly one value is added for each provider.
        List<Object> values = new ArrayList<>(providers.length);
        for (ValueProvider provider : providers) {
            values.add(provider.get());
        }
        return Collections.unmodifiableList(values);
    }
}
