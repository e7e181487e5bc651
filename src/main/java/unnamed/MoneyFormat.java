package unnamed;

import java.math.BigInteger;

/** Rupee amounts from paisa digit strings, plus shared helpers other areas add here. */
public final class MoneyFormat {
    private MoneyFormat() {
    }

    /**
     * "123456" paisa gives "₹1,234.56", with Indian digit grouping above a thousand
     * ("12345600" gives "₹1,23,456.00"). Anything but plain digits gives "₹—".
     */
    public static String format(String paisa) {
        if (paisa == null || !paisa.matches("[0-9]{1,40}")) return "₹—";
        BigInteger[] parts = new BigInteger(paisa).divideAndRemainder(BigInteger.valueOf(100));
        String rupees = parts[0].toString();
        StringBuilder grouped = new StringBuilder();
        int length = rupees.length();
        if (length <= 3) {
            grouped.append(rupees);
        } else {
            String head = rupees.substring(0, length - 3);
            // Pairs of digits before the last three: 1234567 becomes 12,34,567.
            int first = head.length() % 2 == 0 ? 2 : 1;
            grouped.append(head, 0, first);
            for (int i = first; i < head.length(); i += 2) grouped.append(',').append(head, i, i + 2);
            grouped.append(',').append(rupees.substring(length - 3));
        }
        int cents = parts[1].intValue();
        return "₹" + grouped + "." + (cents < 10 ? "0" : "") + cents;
    }

    public static String formatPaisa(String paisa) {
        return format(paisa);
    }


    /** A task that has already failed with error. */
    public static PendingTask failedTask(Exception error) {
        PendingTask task = new PendingTask();
        task.trySetException(error);
        return task;
    }

    /** Blocks for the task's result for at most timeoutSeconds; its failure is thrown wrapped. */
    public static Object awaitTask(Task2 task, long timeoutSeconds)
            throws java.util.concurrent.ExecutionException, InterruptedException, java.util.concurrent.TimeoutException {
        return task.await(timeoutSeconds, java.util.concurrent.TimeUnit.SECONDS);
    }
}
