package unnamed;

/** Ends the pull-to-refresh of a layout once the refresh it started has finished. */
public final class CompletionTask implements Runnable {
    public final int kind;
    public final PullRefreshLayout layout;

    public CompletionTask(int kind, PullRefreshLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public final void run() {
        layout.resetPull();
    }
}
