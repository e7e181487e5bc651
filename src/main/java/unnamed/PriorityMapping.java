/*
 * Static two-way mapping between Priority values and small integers, built once in the static
 * initializer: DEFAULT is 0, VERY_LOW is 1 and HIGHEST is 2. The reverse SparseArray is filled
 * from the forward map, so both hold the same three pairs.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> valueToPriority = new SparseArray<>();
    public static final HashMap<Priority, Integer> priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        for (Priority priority : priorityToValue.keySet()) {
            valueToPriority.append(priorityToValue.get(priority), priority);
        }
    }

    public static int priorityToInt(Priority priority) {
        Integer value = priorityToValue.get(priority);
        if (value != null) {
            return value;
        } else {
            // An unmapped Priority is reported and becomes 0, the same value as DEFAULT.
            Checks.reportValue(priority, "PriorityMapping is missing known Priority value ");
            return 0;
        }
    }

    public static Priority intToPriority(int value) {
        Priority priority = valueToPriority.get(value);
        if (priority != null) {
            return priority;
        } else {
            // An unknown number such as 5 is reported and yields null, so callers must handle
            // null.
            Checks.report(Messages.concat(value, "Unknown Priority for value "));
            return null;
        }
    }
}
