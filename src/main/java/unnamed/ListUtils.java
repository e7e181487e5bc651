package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    /** An unmodifiable copy of elements (empty for a null array). */
    public static List immutableOf(Object... elements) {
        return elements == null ? Collections.emptyList() : Collections.unmodifiableList(new ArrayList(Arrays.asList(elements.clone())));
    }
}
