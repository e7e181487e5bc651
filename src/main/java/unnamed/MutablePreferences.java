/*
 * Stores preference values by key in an insertion-ordered map, with a guard flag that is checked
 * before every change. Set values are stored as unmodifiable copies and byte arrays as copies, and
 * asMap copies byte arrays again, so callers cannot alter stored contents. Equality and hashing
 * compare byte arrays by content and other values by their own equals and hashCode.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MutablePreferences {

    public final LinkedHashMap values;
    /**
     * Its data field holds the AtomicBoolean that checkNotFrozen reads.
     */
    public final TelemetryStore guard;

    public MutablePreferences(LinkedHashMap values, boolean z)
    {
        this.values = values;
        guard = new TelemetryStore(z);
    }

    public MutablePreferences(boolean z)
    {
        this(new LinkedHashMap(), z);
    }

    // Byte arrays are copied so the returned map cannot change the stored values.
    public final Map asMap()
    {
        Iterable iterable = values.entrySet();
        // The capacity derived from the entry count is raised to at least 16.
        int i = MapsKt.mapCapacity(CollectionUtil.sizeOrDefault(iterable));
        Map map = new LinkedHashMap(i >= 16 ? i : 16);
        Pair pair;
        // Each pair is put after the loop body builds it, and the LinkedHashMap keeps the original
        // order.
        for(Iterator iterator = iterable.iterator(); iterator.hasNext(); map.put(pair.first, pair.second))
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            if(entry.getValue() instanceof byte[])
            {
                byte[] bytes = (byte[])entry.getValue();
                pair = new Pair(entry.getKey(), Arrays.copyOf(bytes, bytes.length));
            } else
            {
                pair = new Pair(entry.getKey(), entry.getValue());
            }
        }

        // The returned map rejects changes, and its byte arrays are fresh copies.
        return Collections.unmodifiableMap(map);
    }

    public final void checkNotFrozen()
    {
        // The check runs before any change, so a frozen store is reported before the map is
        // touched.
        if(((AtomicBoolean) (guard.data)).get())
        {
            Logger2.fail("Do not mutate preferences once returned to DataStore.");
        }
    }

    public final void set(StringKey stringkey, Object value)
    {
        // Delegates without any key-specific validation.
        setUnchecked(stringkey, value);
    }

    public final void setUnchecked(StringKey stringkey, Object value)
    {
        checkNotFrozen();
        Map map = values;
        // A null value removes the key instead of storing a null entry.
        if(value == null)
        {
            checkNotFrozen();
            map.remove(stringkey);
        } else
        if(value instanceof Set)
        {
            // The set is copied and wrapped read-only, so later changes to the caller's set do not
            // reach the store.
            Set set = Collections.unmodifiableSet(ListUtil.toSet((Set)value));
            map.put(stringkey, set);
        } else
        if(value instanceof byte[])
        {
            byte[] bytes = (byte[])value;
            // Copied so the caller cannot change the stored bytes through its own array.
            map.put(stringkey, Arrays.copyOf(bytes, bytes.length));
        } else
        {
            map.put(stringkey, value);
        }
    }

    @Override
    public final boolean equals(Object other)
    {
        if(!(other instanceof MutablePreferences))
        {
            return false;
        } else
        {
            Map otherValues = ((MutablePreferences)other).values;
            Map map = values;
            // The same backing map means the stores are equal without a scan.
            if(otherValues != map)
            {
                if(otherValues.size() != map.size())
                {
                    return false;
                }
                if(!otherValues.isEmpty())
                {
                    Iterator iterator = otherValues.entrySet().iterator();
                    do
                    {
                        if(!iterator.hasNext())
                        {
                            break;
                        }
                        Map.Entry entry = (Map.Entry)iterator.next();
                        // With equal sizes, a key missing here gives null and makes the stores
                        // unequal.
                        Object mine = map.get(entry.getKey());
                        boolean same;
                        if(mine != null)
                        {
                            Object value = entry.getValue();
                            if(value instanceof byte[])
                            {
                                // Arrays are compared by content because byte[] equals is
                                // identity; for example, two separate arrays {1, 2} match.
                                same = (mine instanceof byte[]) && Arrays.equals((byte[])value, (byte[])mine);
                            } else
                            {
                                same = Equality.areEqual(value, mine);
                            }
                        } else
                        {
                            same = false;
                        }
                        if(!same)
                        {
                            return false;
                        }
                    } while(true);
                }
            }
            return true;
        }
    }

    @Override
    public final int hashCode()
    {
        // Sums only the value hashes and ignores keys; byte arrays use their content hash, so
        // stores that equals accepts produce the same sum.
        int i = 0;
        Iterator iterator = values.entrySet().iterator();
        do
        {
            if(!iterator.hasNext())
            {
                break;
            }
            Object value = ((Map.Entry)iterator.next()).getValue();
            if(value instanceof byte[])
            {
                i += Arrays.hashCode((byte[])value);
            } else
            {
                i += value.hashCode();
            }
        } while(true);
        return i;
    }

    @Override
    public final String toString()
    {
        // Entries print one per line inside braces, separated by commas.
        return ListUtil.joinToString(values.entrySet(), ",\n", "{\n", "\n}", EntryFormatter.ENTRY, 24);
    }
}
