/*
 * Builds a fixed provider list once, at class initialization, from a single UncaughtHandler. Any
 * failure while building the iterator is rethrown as ServiceConfigurationError, and the iterator
 * is wrapped and read once into the list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ServiceProviders {
    public static final List providers;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new UncaughtHandler[]{new UncaughtHandler()}).iterator();
        } catch (Throwable e) {
            throw new ServiceConfigurationError(e.getMessage(), e);
        }
        iterator.getClass();
        IterableWrapper sequence = new IterableWrapper(1, iterator);
        // OneShotSequence wraps the sequence before toList reads it into the list.
        providers = SequenceUtils.toList(new OneShotSequence(sequence));
    }
}
