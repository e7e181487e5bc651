/*
 * Completes its Call when run; the kind 0 branch and the default branch both call complete(), so
 * kind does not change the outcome.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int kind;

    public final Call target;

    public CallbackRunnable(final Call call, final int i) {
        this.kind = i;
        this.target = call;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.target.complete();
                return;
            default:
                this.target.complete();
                return;
        }
    }
}
