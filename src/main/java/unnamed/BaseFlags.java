/*
 * Abstract base that joins BaseTask with TaskContract and fixes a default value of zero.
 */
package unnamed;

public abstract class BaseFlags extends BaseTask implements TaskContract {
    public static final int DEFAULT_VALUE = 0;
}
