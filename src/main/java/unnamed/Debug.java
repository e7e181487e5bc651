package unnamed;

/**
 * Debug settings of the task runtime; value 0 means debug mode is off.
 */
public abstract class Debug {
    public static final int value = 0;
}
