/*
 * Static lookup from an entry kind's position to the case number used when switching on that kind.
 */
package unnamed;

public abstract class EntryKindSwitch {
    // Maps each entry kind's position to its switch case number.
    public static final int[] ordinalMap;

    static {
        // All nine positions receive case numbers 1 to 9, but not in position order. For example,
        // position 6 maps to case 3, and positions 2 to 5 map to cases 4 to 7.
        int[] map = new int[9];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[3] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[4] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[5] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[7] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[8] = 9;
        } catch (NoSuchFieldError e) {}
        ordinalMap = map;
    }
}
