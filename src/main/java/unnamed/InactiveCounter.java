/*
 * Maps an EntryInfo to 1 when participation is closed and 0 when open, so summing the results
 * counts closed entries.
 */
package unnamed;

import java.util.function.ToIntFunction;

public final class InactiveCounter implements ToIntFunction {
    @Override
    public final int applyAsInt(Object value) {
        return !((EntryInfo) value).participationOpen ? 1 : 0;
    }
}
