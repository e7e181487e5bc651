/*
 * Abstract task that is also a task listener, with a default value of zero.
 */
package unnamed;

public abstract class BaseSource extends BaseTask implements TaskListener {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }
}
