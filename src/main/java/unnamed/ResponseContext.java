package unnamed;

/**
 * HTTP/2 settings a peer sent: id to value, for the ids set.
 */
public final class ResponseContext {
    public final int[] values = new int[10];
    public int set;

    public ResponseContext put(int id, int value) {
        if (id >= 0 && id < values.length) {
            set |= 1 << id;
            values[id] = value;
        }
        return this;
    }

    public boolean isSet(int id) {
        return (set & (1 << id)) != 0;
    }
}
