/*
 * Runs per progress step: an update for another request, or while the updater is disabled or idle,
 * is dropped; otherwise the percent is stored and the view redrawn.
 */
package unnamed;

/** Shows the download percentage, for the download that is still current only. */
public final class ProgressUpdateTask implements Runnable {
    public final UpdateChecker2 updater;
    public final int requestId;
    public final int percent;

    public ProgressUpdateTask(UpdateChecker2 updater, int requestId, int percent) {
        this.updater = updater;
        this.requestId = requestId;
        this.percent = percent;
    }

    @Override
    public void run() {
        // A requestId that differs from the updater's marks an update from another download.
        if (updater.disabled || updater.requestId != requestId || !updater.busy) return;
        updater.downloadProgress = percent;
        updater.renderContent();
    }
}
