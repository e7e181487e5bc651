package unnamed;

import java.util.LinkedHashMap;

/** Extra values handed to a ModelFactory, by key. */
public final class ExtrasBundle {
    public final LinkedHashMap values = new LinkedHashMap();

    public Object get(Object key) {
        return values.get(key);
    }

    public void set(Object key, Object value) {
        values.put(key, value);
    }
}
