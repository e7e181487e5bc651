package unnamed;

/**
 * A call waiting in, or running from, the dispatcher's async queues.
 */
public class QueuedCall implements Runnable {
    public final Call call;
    public final Runnable work;

    public QueuedCall(Call call, Runnable work) {
        this.call = call;
        this.work = work;
    }

    @Override
    public void run() {
        try {
            work.run();
        } finally {
            call.client.dispatcher.finished(this);
        }
    }
}
