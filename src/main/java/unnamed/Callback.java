package unnamed;

/**
 * A function of no argument. Implementations that take on this role only for some of their kinds
 * keep the default, which refuses the call.
 */
public interface Callback {
    default Object invoke() {
        throw new UnsupportedOperationException(getClass().getName() + " is not a callback of this kind");
    }
}
