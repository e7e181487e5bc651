/*
 * Map-building helpers. mapCapacity turns an expected entry count into a LinkedHashMap initial
 * capacity. listToMap and copyOfMap return the shared EmptyMap for no entries, a singleton map for
 * one, and an insertion-ordered LinkedHashMap otherwise.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class MapsKt extends ViewUtils {
    /**
     * Sizes the table so the expected count stays under the 0.75 load factor: 4 gives (int)(4 /
     * 0.75 + 1) = 6. Counts below 3 just add one, negatives pass through unchanged, and counts
     * from 2^30 up give Integer.MAX_VALUE.
     */
    public static int mapCapacity(int i) {
        if (i < 0) {
            return i;
        }
        if (i < 3) {
            return i + 1;
        }
        if (i < 1073741824) {
            return (int) ((i / 0.75f) + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static Map listToMap(ArrayList arrayList) {
        int size = arrayList.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size == 1) {
            Pair pair = (Pair) arrayList.get(0);
            pair.getClass();
            Map singleton = Collections.singletonMap(pair.first, pair.second);
            singleton.getClass();
            return singleton;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(mapCapacity(arrayList.size()));
        int count = arrayList.size();
        // Pairs are put in list order, so a repeated key keeps its first position but takes the
        // last pair's value.
        for (int i = 0; i < count; i++) {
            Pair entry = (Pair) arrayList.get(i);
            linkedHashMap.put(entry.first, entry.second);
        }
        return linkedHashMap;
    }

    public static Map copyOfMap(Map map) {
        // getClass makes a null map fail at once with NullPointerException.
        map.getClass();
        int size = map.size();
        if (size == 0) {
            return EmptyMap.INSTANCE;
        }
        if (size != 1) {
            return new LinkedHashMap(map);
        }
        Map.Entry entry = (Map.Entry) map.entrySet().iterator().next();
        Map singleton = Collections.singletonMap(entry.getKey(), entry.getValue());
        singleton.getClass();
        return singleton;
    }
}
