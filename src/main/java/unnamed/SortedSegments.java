package unnamed;

/**
 * Bytes held as several arrays. directory holds, for each segment, the running byte count at its
 * end, then (from index segments.length) the start offset of each segment in its array.
 */
public final class SortedSegments {
    public final byte[][] segments;
    public final int[] directory;

    public SortedSegments(byte[][] segments, int[] directory) {
        this.segments = segments;
        this.directory = directory;
    }

    public int size() {
        return segments.length == 0 ? 0 : directory[segments.length - 1];
    }
}
