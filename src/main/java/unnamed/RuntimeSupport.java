package unnamed;

import java.util.List;

/**
 * How repeated fields are held: mutableCopy gives a list that can take more elements, immutable a
 * read-only view once the message is frozen.
 */
public interface RuntimeSupport {
    List mutableCopy(List list);

    List immutable(List list);
}
