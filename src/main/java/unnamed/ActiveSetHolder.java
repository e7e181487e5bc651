/*
 * Holds one shared, insertion-ordered set of objects for the whole program.
 */
package unnamed;

import java.util.LinkedHashSet;

public abstract class ActiveSetHolder {
    public static final LinkedHashSet activeSet = new LinkedHashSet();
}
