package unnamed;

/**
 * Buttons of the update panel: 0 cancels the running download, 1 downloads the latest release,
 * 2 installs the downloaded file after checking it again, 3 checks for updates.
 */
public final class ActionTask2 implements Runnable {
    public final UpdateChecker2 updater;
    public final int kind;

    public ActionTask2(UpdateChecker2 updater, int kind) {
        this.updater = updater;
        this.kind = kind;
    }

    @Override
    public void run() {
        UpdateChecker2 updater = this.updater;
        if (updater.disabled) return;
        switch (kind) {
            case 0: {
                if (!updater.busy || updater.checking) return;
                // A new request id makes the running download stop at its next chunk.
                updater.requestId++;
                Object call = updater.dispatcher.call;
                if (call instanceof Call) ((Call) call).cancel();
                updater.busy = false;
                updater.downloadProgress = 0;
                updater.statusDetail = "";
                updater.statusText = "Download cancelled.";
                updater.renderContent();
                return;
            }
            case 1: {
                ReleaseMetadata release = updater.latestRelease;
                if (updater.busy || release == null) return;
                updater.busy = true;
                updater.checking = false;
                updater.downloadProgress = 0;
                updater.statusDetail = "";
                updater.statusText = "Downloading update…";
                updater.renderContent();
                updater.executor.execute(new TaskRunnable3(updater, ++updater.requestId, release, 2));
                return;
            }
            case 2: {
                ReleaseMetadata release = updater.latestRelease;
                if (updater.busy || release == null || updater.pendingApk == null) return;
                updater.busy = true;
                updater.checking = true;
                updater.statusDetail = "";
                updater.statusText = "Checking the download…";
                updater.renderContent();
                updater.executor.execute(new DrawsLoadTask(updater, ++updater.requestId, updater.pendingApk, release, 2));
                return;
            }
            default:
                updater.checkForUpdates();
        }
    }
}
