/*
 * Runnable whose run does nothing; its constructor arguments are discarded.
 */
package unnamed;

public final class NoopRunnable implements Runnable {
    public NoopRunnable(CheckoutHelper checkoutHelper, int mode) {}

    @Override
    public final void run() {
        // Empty
    }
}
