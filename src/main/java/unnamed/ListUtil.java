package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Copying and joining helpers for collections.
 */
public abstract class ListUtil {

    /** A read-only copy of list. */
    public static List copyOf(List list) {
        return toList(list);
    }

    /** A read-only copy of set, in its iteration order. */
    public static Set copyOf(Set set) {
        return Collections.unmodifiableSet(toSet(set));
    }

    /** A read-only copy that stays a Set when given a Set, and a List otherwise. */
    public static Collection copyOf(Iterable iterable) {
        return iterable instanceof Set ? copyOf((Set) iterable) : toList(iterable);
    }

    public static List toList(Iterable iterable) {
        ArrayList list = new ArrayList();
        for (Object item : iterable) {
            list.add(item);
        }
        return Collections.unmodifiableList(list);
    }

    public static Set toSet(Iterable iterable) {
        LinkedHashSet set = new LinkedHashSet();
        for (Object item : iterable) {
            set.add(item);
        }
        return set;
    }

    /** Adds every element of source to destination; true if destination changed. */
    public static boolean addAllTo(Iterable source, Collection destination) {
        if (source instanceof Collection) {
            return destination.addAll((Collection) source);
        }
        boolean changed = false;
        for (Object item : source) {
            changed |= destination.add(item);
        }
        return changed;
    }

    /**
     * Joins the elements, each passed through transform (or String.valueOf when null). flags is
     * kept for callers that pass which arguments were left at their defaults; it has no effect.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix,
            CharSequence postfix, ActionCallback transform, int flags) {
        StringBuilder sb = new StringBuilder(prefix);
        Iterator iterator = iterable.iterator();
        boolean first = true;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!first) {
                sb.append(separator);
            }
            first = false;
            sb.append(transform != null ? String.valueOf(transform.apply(item)) : String.valueOf(item));
        }
        return sb.append(postfix).toString();
    }
}
