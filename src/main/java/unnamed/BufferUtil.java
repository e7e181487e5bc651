/*
 * Helpers that read from a buffer whose bytes sit in a ring of linked segments: comparing bytes
 * across segment boundaries, reading a line with its LF or CRLF ending removed, and matching the
 * start of the buffer against a precomputed trie of options. Each walk moves to segment.next when
 * its position reaches that segment's limit, then resumes at the next segment's pos, so callers
 * must pass positions that lie inside the segment they hand in. HEX_DIGITS holds the lowercase
 * ASCII hex digits used for formatting.
 */
package unnamed;

public abstract class BufferUtil {

    public static final byte[] HEX_DIGITS;

    // Largest value with a given number of decimal digits, indexed by the digit count.
    public static final long[] POWERS_OF_TEN;

    static {
        HEX_DIGITS = "0123456789abcdef".getBytes(Charsets.UTF8);

        // Entry 0 is -1 and the last entry is Long.MAX_VALUE, so a lookup by any digit count from
        // 1 to 19 has an upper bound; e.g. a value above 999 but at most 9999 needs 4 digits.
        POWERS_OF_TEN = new long[]{-1L, 9L, 99L, 999L, 9999L, 99999L, 999999L, 9999999L, 99999999L, 999999999L,
                9999999999L, 99999999999L, 999999999999L, 9999999999999L, 99999999999999L, 999999999999999L,
                9999999999999999L, 99999999999999999L, 999999999999999999L, Long.MAX_VALUE};
    }

    /**
     * Compares ba[offset, limit) with the buffer bytes that start at segmentPos in seg, hopping to
     * the next segment whenever the current one is used up. As a precondition, the segments must
     * hold at least limit - offset bytes from segmentPos, because the loop does not check for the
     * end of data. An empty range returns true.
     */
    public static final boolean rangeEquals(Segment seg, int segmentPos, byte[] ba, int offset, int limit) {
        Segment nextSegment = seg;
        int segmentEnd = nextSegment.limit;
        byte[] nextSegmentBa = nextSegment.data;
        int nextSegmentPos = segmentPos;
        int baOffset = offset;
        while (baOffset < limit) {
            // The check runs before the read, so a match that starts exactly at a segment's limit
            // continues in the next segment.
            if (nextSegmentPos == segmentEnd) {
                nextSegment = nextSegment.next;
                nextSegmentBa = nextSegment.data;
                nextSegmentPos = nextSegment.pos;
                segmentEnd = nextSegment.limit;
            }

            if (nextSegmentBa[nextSegmentPos] != ba[baOffset]) {
                return false;
            }

            nextSegmentPos++;
            baOffset++;
        }
        return true;
    }

    /**
     * newline is the index of the LF byte. If the byte before it is CR, the string stops before
     * the CR and two bytes are skipped; e.g. "ab\r\n" with newline 3 reads "ab" and skips CR and
     * LF. Otherwise the string runs up to LF and only LF is skipped. The newline > 0 test keeps
     * the lookback from reading index -1.
     */
    public static final String readUtf8Line(long newline, Buffer Buffer) {
        if (newline > 0 && Buffer.getByte(newline - 1) == (byte) 13) {
            String result = Buffer.readString(newline - 1, Charsets.UTF8);
            Buffer.skip(2);
            return result;
        } else {
            String result = Buffer.readString(newline, Charsets.UTF8);
            Buffer.skip(1);
            return result;
        }
    }

    // Walks the options trie across the buffer's segments. Returns the matched option index, the best prefix
    // match found so far, or -2 when the buffer ran out and selectTruncated is set.
    public static final int select(Buffer mBuff, Options options, boolean selectTruncated) {
        Segment s = mBuff.head;
        int result = -1;
        if (s != null) {
            int i = 0;
            byte[] data = s.data;
            int pos = s.pos;
            int limit = s.limit;
            int[] trie = options.trie;
            Segment segment = s;
            select:
            while (true) {
                int headPos = i + 1;
                int scanOrSelect = trie[i];
                i = headPos + 1;
                int prefixIndex = trie[headPos];
                if (prefixIndex != -1) {
                    result = prefixIndex;
                }
                if (segment == null) {
                    break;
                }
                // A non-negative scanOrSelect marks a select node: that many candidate bytes
                // follow, then as many next values in the same order. No matching candidate ends
                // the search with the best prefix match.
                if (scanOrSelect >= 0) {
                    headPos = pos + 1;
                    int b = data[pos] & 255;
                    int valueLimit = scanOrSelect + i;
                    while (true) {
                        if (i == valueLimit) {
                            return result;
                        }
                        if (b != trie[i]) {
                            i++;
                        } else {
                            // A non-negative next value is a finished option index; a negative one
                            // is minus the trie index of the child node.
                            int nextIndex = trie[i + scanOrSelect];
                            if (headPos == limit) {
                                segment = segment.next;
                                headPos = segment.pos;
                                data = segment.data;
                                limit = segment.limit;
                                // The segments form a ring, so coming back to the head means every
                                // byte has been read; segment becomes null so the next node stops
                                // at the null check above.
                                if (segment == s) {
                                    segment = null;
                                }
                            }
                            if (nextIndex >= 0) {
                                return nextIndex;
                            }
                            int nextIndex2 = -nextIndex;
                            i = nextIndex2;
                            pos = headPos;
                            break;
                        }
                    }
                } else {
                    // A negative scanOrSelect marks a scan node: -scanOrSelect bytes that must all
                    // match in order, followed by one next value. E.g. with -3 and i at 10, bytes
                    // are compared with trie[10..12] and the next value is trie[13].
                    headPos = pos;
                    int newStackSize = (scanOrSelect * -1) + i;
                    while (true) {
                        int valueLimit = headPos + 1;
                        int b = data[headPos] & 255;
                        scanOrSelect = i + 1;
                        if (b != trie[i]) {
                            return result;
                        }

                        boolean scanOrSelect2 = scanOrSelect == newStackSize;
                        if (valueLimit == limit) {
                            segment = segment.next;
                            valueLimit = segment.pos;
                            data = segment.data;
                            limit = segment.limit;
                            if (segment == s) {
                                // Running out of bytes before the scan's last byte means the input
                                // is a truncated prefix of an option, so the outer loop is left
                                // for the truncation return.
                                if (!scanOrSelect2) {
                                    break select;
                                }
                                segment = null;
                            }
                        }
                        if (scanOrSelect2) {
                            int result3 = trie[scanOrSelect];
                            if (result3 >= 0) {
                                return result3;
                            }
                            int result4 = -result3;
                            i = result4;
                            pos = valueLimit;
                            break;
                        } else {
                            headPos = valueLimit;
                            i = scanOrSelect;
                        }
                    }
                }
            }
            // Reached when the buffer ended exactly at a node boundary or part way through a scan.
            return selectTruncated ? -2 : result;
        } else return selectTruncated ? -2 : -1;
    }
}
