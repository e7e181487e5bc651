/*
 * Copies a LazySequence into a list by walking its iterator once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Sequence helpers.
 */
public abstract class SequenceUtils {

    /** All values of the sequence, in order, as a read-only list. */
    public static List toList(LazySequence sequence) {
        Iterator iterator = sequence.iterator();
        // Zero or one value gives the compact immutable empty or singleton list, so only sequences
        // of two or more values allocate an ArrayList, which is then wrapped read-only.
        if (!iterator.hasNext()) {
            return Collections.emptyList();
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return Collections.singletonList(first);
        }
        ArrayList list = new ArrayList();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return Collections.unmodifiableList(list);
    }
}
