/*
 * One shared ListSupport serves as both defaultSupport and fullSupport, so full and lite messages
 * hold repeated fields the same way.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The repeated-field support of full and lite messages; both keep elements in ArrayLists.
 */
public abstract class RuntimeSupports {
    public static final RuntimeSupport defaultSupport = new ListSupport();
    public static final RuntimeSupport fullSupport = defaultSupport;

    static final class ListSupport implements RuntimeSupport {
        @Override
        public List mutableCopy(List list) {
            // A null list becomes a new empty ArrayList, and any other list is copied, so the
            // caller's list is left untouched.
            return list == null ? new ArrayList() : new ArrayList(list);
        }

        @Override
        public List immutable(List list) {
            // Null maps to the empty list, and any other list gets a read-only view that still
            // reflects later changes to that list.
            return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
        }
    }
}
