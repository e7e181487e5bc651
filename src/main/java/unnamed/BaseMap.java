package unnamed;

import java.util.LinkedHashMap;

/**
 * Holder of an insertion-ordered map; EMPTY holds none and is the starting point of copies.
 */
public class BaseMap {
    public static final BaseMap EMPTY = new BaseMap();

    public final Object map = new LinkedHashMap();
}
