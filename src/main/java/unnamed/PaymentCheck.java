package unnamed;

/**
 * Shared by the three parallel wallet-page requests (session, payments, packages). remaining
 * counts the parts still to arrive; error keeps the first failure message.
 */
public final class PaymentCheck {
    public int remaining;
    public int generation;
    public String owner = "";
    public String error;
    public Object sessionResponse;
    public Object paymentsResponse;
    public Object packagesResponse;
}
