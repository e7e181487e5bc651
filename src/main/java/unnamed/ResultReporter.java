package unnamed;

/**
 * Posted to the main thread when a background request did not succeed. Status 0 (unsuccessful
 * response) and 1 (exception) log the tag as a login event for the generation in code; status 2
 * is a failed payment status check for intent tag and schedules the next poll.
 */
public final class ResultReporter implements Runnable {
    public final int code;
    public final int status;
    public final AccountScreen screen;
    public final String tag;

    public ResultReporter(int code, int status, AccountScreen screen, String tag) {
        this.code = code;
        this.status = status;
        this.screen = screen;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (screen.detached || code != screen.requestGeneration) return;
        if (status == 2) {
            if (!tag.equals(screen.pendingPaymentIntent)) return;
            screen.paymentPollEnabled = false;
            screen.schedulePaymentPoll(2500L);
            return;
        }
        screen.logLoginEvent(tag);
    }
}
