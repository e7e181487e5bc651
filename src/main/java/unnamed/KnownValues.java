package unnamed;

import java.util.Arrays;
import java.util.HashSet;

/** Lookup set of all values listed by the catalog. */
public abstract class KnownValues {

    /**
     * Built once at class initialization; duplicate catalog values collapse into one entry.
     */
    public static final HashSet supportedValues = new HashSet(Arrays.asList(ValueCatalog.INSTANCE.allValues()));
}
