/*
 * Reports whether a result is still pending and hands out the current ResultBase.
 */
package unnamed;

public interface ResultProvider {
    boolean hasPending();

    ResultBase result();
}
