/*
 * Combines three value providers into one: each get call asks first, second and third, in that
 * order, and returns their three values as a read-only list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Provides the values of three providers together, in order; kind tells the uses apart. */
public final class CompositeProvider implements ValueProvider {
    public final ValueProvider first;
    public final ValueProvider second;
    public final ValueProvider third;
    public final int kind;
    public final boolean lazy;

    public CompositeProvider(ValueProvider first, ValueProvider second, ValueProvider third, int kind, boolean lazy) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
        this.lazy = lazy;
    }

    @Override
    public Object get() {
        // Each call asks all three providers anew; if one throws, the providers after it are not
        // asked.
        List<Object> values = Arrays.asList(first.get(), second.get(), third.get());
        return Collections.unmodifiableList(values);
    }
}
