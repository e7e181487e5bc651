/*
 * Runs one of eleven deferred jobs chosen by kind. Each job casts target and payload to the types
 * it expects and uses requestId as the attempt or generation number it belongs to. Most jobs
 * compare that number with the target's current counter before touching it, so results from a
 * superseded request are dropped. The download (kind 2), event load (5) and storefront load
 * (default) jobs do blocking work and report back by posting new tasks through the target's
 * mainHandler.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import android.view.View;
import in.valrero.app.NativeNotificationJob;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONObject;

public final class TaskRunnable3 implements Runnable {
    public final int kind;
    public final Object target;
    public final int requestId;
    public final Object payload;

    /**
     * Both constructors fill the same four fields; they differ only in whether the request number
     * comes before or after the payload.
     */
    public TaskRunnable3(Object obj, int i, Object obj2, int i2) {
        this.kind = i2;
        this.target = obj;
        this.requestId = i;
        this.payload = obj2;
    }

    public TaskRunnable3(Object obj, Object obj2, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.payload = obj2;
        this.requestId = i;
    }

    public final void run() {
        // Any kind outside 0 to 9 falls to the storefront load in the default branch.
        switch (this.kind) {
            case 0:
                // Forwards the request number and payload to the relay's listener without any
                // staleness check.
                ResultRelay relay = (ResultRelay) this.target;
                relay.listener.deliver(this.requestId, this.payload);
                return;
            case 1:
                UpdateChecker2 checker = (UpdateChecker2) this.target;
                int i = this.requestId;
                String str = (String) this.payload;
                // Applies the message only if the checker is still enabled and this is its current
                // request; otherwise the message is dropped. Failure text posted from kind 2
                // arrives here, so a download cancelled by a newer request leaves no stale error
                // on screen.
                if (!checker.disabled && checker.requestId == i) {
                    checker.busy = false;
                    checker.checking = false;
                    checker.statusDetail = str;
                    checker.statusText = "";
                    checker.renderContent();
                    return;
                }
                return;
            case 2:
                UpdateChecker2 updateChecker = (UpdateChecker2) this.target;
                ReleaseMetadata release = (ReleaseMetadata) this.payload;
                int downloadId = this.requestId;
                File file = null;
                try {
                    // Downloads live in the cache directory under app-updates. If that directory
                    // is missing and cannot be created, the whole job fails through the catch
                    // below.
                    File dir = new File(updateChecker.activity.getCacheDir(), "app-updates");
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("Storage unavailable");
                    }
                    // Naming the file after the release's sha256 lets a finished download of the
                    // same release be found again.
                    File apkFile = new File(dir, release.sha256 + ".apk");
                    // An earlier download is reused only if it still verifies.
                    if (apkFile.isFile()) {
                        try {
                            UpdateChecker2.verifyApk(updateChecker.activity, apkFile, release);
                        } catch (Exception unused) {
                            // A cached file that fails verification is deleted so that it is
                            // fetched again; if it cannot be deleted, the job fails here.
                            if (!apkFile.delete()) {
                                throw new IOException("Cannot clear old download");
                            }
                        }
                    }
                    if (!apkFile.isFile()) {
                        File[] listFiles = dir.listFiles();
                        if (listFiles != null) {
                            // Removes every other file in the directory, such as older releases
                            // and leftover .part files, before a new download starts.
                            for (File oldFile : listFiles) {
                                if (!oldFile.equals(apkFile) && oldFile.isFile()) {
                                    oldFile.delete();
                                }
                            }
                        }
                        // Data goes to a .part file first and is renamed only after it verifies,
                        // so this code creates the .apk name only from a verified file.
                        file = new File(dir, release.sha256 + ".part");
                        DownloadResult download = updateChecker.dispatcher.download(release);
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            try {
                                // Reads in 64 KiB chunks. lastPercent starts at -1, so the first
                                // chunk always posts a progress value.
                                byte[] buffer = new byte[65536];
                                long total = 0;
                                int lastPercent = -1;
                                while (true) {
                                    int read = download.read(buffer);
                                    if (read == -1) {
                                        break;
                                    }
                                    // Checked after every read: disabling the checker, starting a
                                    // newer request or interrupting this thread aborts the
                                    // download through the catch below, which deletes the .part
                                    // file.
                                    if (updateChecker.disabled || updateChecker.requestId != downloadId || Thread.currentThread().isInterrupted()) {
                                        throw new IOException("Cancelled");
                                    }
                                    total += (long) read;
                                    // Rejects a body longer than the advertised fileSizeBytes
                                    // before writing it; with a size of zero, the first non-empty
                                    // read fails here.
                                    if (total > release.fileSizeBytes) {
                                        throw new IOException("Invalid download size");
                                    }
                                    fileOutputStream.write(buffer, 0, read);
                                    // The multiply is done in long arithmetic. For example, 65536
                                    // bytes of a 200000-byte file gives 6553600 / 200000 = 32
                                    // percent.
                                    int percent = (int) ((total * 100) / release.fileSizeBytes);
                                    // Progress is posted only when the whole-number percent
                                    // changes; since total never exceeds the size, that is at most
                                    // 101 posts.
                                    if (percent != lastPercent) {
                                        updateChecker.mainHandler.post(new ProgressUpdateTask(updateChecker, downloadId, percent));
                                        lastPercent = percent;
                                    }
                                }
                                // Forces the written bytes to disk before the stream is closed and
                                // the file verified.
                                fileOutputStream.getFD().sync();
                            } catch (Throwable th) {
                                // On failure the output stream is still closed, and any close
                                // error is attached as suppressed so that the original exception
                                // is the one rethrown. The outer block does the same for the
                                // download stream.
                                try {
                                    fileOutputStream.close();
                                } catch (Throwable th2) {
                                    th.addSuppressed(th2);
                                }
                                throw th;
                            }
                            fileOutputStream.close();
                        } catch (Throwable th) {
                            try {
                                download.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                        download.close();
                        // The complete .part file is verified against the release before it can
                        // replace the .apk.
                        UpdateChecker2.verifyApk(updateChecker.activity, file, release);
                        // Rechecked after verification, so a request superseded during
                        // verification does not publish its file.
                        if (updateChecker.disabled || updateChecker.requestId != downloadId) {
                            throw new IOException("Cancelled");
                        }
                        // A failed rename leaves the .part file for the catch below to delete.
                        if (!file.renameTo(apkFile)) {
                            throw new IOException("Cannot save download");
                        }
                    }
                    // Reports the .apk, whether reused from cache or freshly downloaded, through
                    // the main handler.
                    updateChecker.mainHandler.post(new UpdateFileTask(updateChecker, downloadId, apkFile, 0));
                    return;
                } catch (Exception unused2) {
                    // file is still null when the failure came before the download started, such
                    // as during the cache check, so there is nothing partial to remove.
                    if (file != null) {
                        file.delete();
                    }
                    // Posts a kind 1 task with the same request number, which shows this message
                    // only if the request is still current.
                    updateChecker.mainHandler.post(new TaskRunnable3(updateChecker, downloadId, "Download failed or could not be verified. Please try again.", 1));
                    return;
                }
            case 3:
                AccountScreen accountScreen = (AccountScreen) this.target;
                int generation = this.requestId;
                AccountKey accountKey = (AccountKey) this.payload;
                // Ignores the result if the screen is detached or if requestGeneration has changed
                // since this request.
                if (!accountScreen.detached && generation == accountScreen.requestGeneration) {
                    accountScreen.setBusy(false);
                    accountScreen.clearStatus();
                    // A display failure leaves the screen out of its busy state and shows a
                    // message instead.
                    try {
                        accountScreen.showAttachment(accountKey);
                        return;
                    } catch (Exception unused3) {
                        accountScreen.showStatus("This file could not be displayed.");
                        return;
                    }
                } else {
                    return;
                }
            // Passes the payment check and request number to onLoadResult, with a null third
            // argument and a fallback error message.
            case 4:
                ((AccountScreen) this.target).onLoadResult((PaymentCheck) this.payload, this.requestId, null, "Could not check your payment options. Please try again.");
                return;
            case 5:
                ClickOwner lotteryEventView = (ClickOwner) this.target;
                DeepLinkTarget deepLink = (DeepLinkTarget) this.payload;
                int eventRequest = this.requestId;
                Handler handler = lotteryEventView.mainHandler;
                try {
                    // Loads the event for the deep link and stamps it with both wall-clock time
                    // and elapsed realtime.
                    NativeDrawDetail detail = new NativeDrawDetail(lotteryEventView.pageKey.load(deepLink), System.currentTimeMillis(), SystemClock.elapsedRealtime());
                    EntryInfo terms = detail.terms;
                    String expected = deepLink.taskId;
                    // Each id the deep link carries must match the loaded terms: a task id is
                    // compared with taskNo, then an issue id with issueNo, and a missing id is not
                    // checked. Any mismatch is handled like a load failure.
                    if ((expected != null && !expected.equals(terms.taskNo)) || ((expected = deepLink.issueId) != null && !expected.equals(terms.issueNo))) {
                        throw new IllegalArgumentException("Wrong event");
                    }
                    // Hands the loaded detail back as a kind 6 DrawsLoadTask together with the
                    // request number.
                    handler.post(new DrawsLoadTask(lotteryEventView, eventRequest, deepLink, detail, 6));
                    return;
                } catch (Exception unused4) {
                    // Every load or match failure posts the same EventRefreshTask with this
                    // request number.
                    handler.post(new EventRefreshTask(lotteryEventView, eventRequest, 0));
                    return;
                }
            case 6:
                ClickOwner previewView = (ClickOwner) this.target;
                int attempt = this.requestId;
                DrawPreview preview = (DrawPreview) this.payload;
                // The preview applies only while this attempt is current, the view is live and
                // visible, and no event has loaded.
                if (!previewView.released && attempt == previewView.attemptCount && !previewView.eventReady && previewView.event == null && previewView.eventChecking && previewView.getVisibility() == View.VISIBLE) {
                    // Fills the view from the preview, removes the shimmer from its content and
                    // keeps the loading state shown.
                    previewView.applyDetail(preview);
                    ShimmerDrawable.removeShimmer(previewView.content);
                    previewView.showLoading(true);
                    return;
                }
                return;
            // Ends the sign-in attempt named by requestId with the timeout message and the
            // callback carried as payload.
            case 7:
                ((SignInSession) this.target).finish(this.requestId, null, "Google sign-in timed out. Please try again.", (SignInCallback) this.payload);
                return;
            case 8:
                MenuPageView menuPageView = (MenuPageView) this.target;
                ListRequest listRequest = (ListRequest) this.payload;
                int scrollRequest = this.requestId;
                // Scrolls back to the top only if the view is attached, still shows the tab and
                // user from the request, and no newer scroll request has been made.
                if (!menuPageView.detached && menuPageView.currentTab.equals(listRequest.tab) && menuPageView.currentUserId.equals(listRequest.userId) && menuPageView.scrollRequestCount == scrollRequest) {
                    menuPageView.resultList.setSelection(0);
                    return;
                }
                return;
            case 9:
                NativeNotificationJob pushJobService = (NativeNotificationJob) this.target;
                int jobAttempt = this.requestId;
                JobParameters jobParameters = (JobParameters) this.payload;
                int defaultState = NativeNotificationJob.DEFAULT_STATE;
                for (String pendingId : (LinkedHashSet<String>) NotificationHelper.getPendingIds(pushJobService)) {
                    // Stops as soon as attemptCounter no longer equals this job's number, leaving
                    // the remaining ids to whichever run is current.
                    if (pushJobService.attemptCounter.get() != jobAttempt) {
                        break;
                    }
                    // Only ids whose fetch reports success are removed; the rest stay pending.
                    if (NotificationHelper.fetchPending(pushJobService, pendingId)) {
                        // Under a lock on NotificationHelper, the set is read again, the id
                        // removed and the result written back, so that code holding the same lock
                        // cannot interleave between the read and the write.
                        synchronized (NotificationHelper.class) {
                            Set pendingIds = NotificationHelper.getPendingIds(pushJobService);
                            pendingIds.remove(pendingId);
                            // commit writes the preferences synchronously before the lock is
                            // released.
                            pushJobService.getSharedPreferences("notifications-v1", Context.MODE_PRIVATE).edit().putStringSet("pending", pendingIds).commit();
                        }
                    }
                }
                // Only the current attempt reports the job as finished.
                if (pushJobService.attemptCounter.get() == jobAttempt) {
                    // Asks the job system for a reschedule when any id is still pending, such as
                    // one whose fetch failed.
                    pushJobService.jobFinished(jobParameters, !NotificationHelper.getPendingIds(pushJobService).isEmpty());
                    return;
                }
                return;
            default:
                // Fetches JSON for the key from the memory cache and posts either the result as a
                // kind 11 DrawsLoadTask or the exception as a RefreshResultTask, both tagged with
                // the request number.
                StorefrontView storefrontView = (StorefrontView) this.target;
                String key = (String) this.payload;
                int loadRequest = this.requestId;
                Handler storeHandler = storefrontView.mainHandler;
                try {
                    JSONObject object = storefrontView.memoryCache.fetchJson(key);
                    storeHandler.post(new DrawsLoadTask(storefrontView, loadRequest, key, object, 11));
                    return;
                } catch (Exception e) {
                    storeHandler.post(new RefreshResultTask(storefrontView, loadRequest, key, e));
                    return;
                }
        }
    }
}
