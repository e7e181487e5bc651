/*
 * Defines one Runnable whose kind picks among four jobs. Kind 0 downloads a support-case
 * attachment and posts either the result or the error to the screen's mainHandler. Kind 1 runs a
 * ResultFetcher and posts a kind 2 task that carries the response. Kind 2 applies that response to
 * the AccountScreen. Any other kind stores fetched draws in a StorefrontView. Kinds 2 and default
 * apply results only when their captured generation still equals the view's current request
 * counter, so replies to superseded requests are dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import org.json.JSONObject;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final LinearLayout target;
    /**
     * Request counter captured at start. A reply with generation 3 is ignored once
     * requestGeneration has moved to 4.
     */
    public final int generation;
    /**
     * Case id for kind 0, account key for kinds 1 and 2, and tab key for the default kind.
     */
    public final String key;
    public final Object first;
    public final Object second;

    public TaskRunnable(AccountScreen walletView, String caseId, String attachmentId, String body, int generation) {
        this.kind = 0;
        this.target = walletView;
        this.key = caseId;
        this.first = attachmentId;
        this.second = body;
        this.generation = generation;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                AccountScreen walletView = (AccountScreen) this.target;
                String attachmentId = (String) this.first;
                String body = (String) this.second;
                Handler handler = walletView.mainHandler;
                try {
                    // With key "42" and attachment "a1", the path is
                    // "/api/v1/support-cases/42/attachments/a1".
                    AccountKey result = walletView.sessionToken.downloadAttachment("/api/v1/support-cases/" + this.key + "/attachments/" + attachmentId, body);
                    handler.post(new TaskRunnable3(walletView, this.generation, result, 3));
                } catch (Exception exc) {
                    handler.post(new ErrorHandlerTask(walletView, this.generation, exc, 0));
                }
                return;
            }
            case 1: {
                AccountScreen walletView2 = (AccountScreen) this.target;
                ResultFetcher resultFetcher = (ResultFetcher) this.first;
                ApiCall apiCall = (ApiCall) this.second;
                Handler handler2 = walletView2.mainHandler;
                try {
                    ApiResponse response = resultFetcher.run();
                    // The key and apiCall are passed on, so the kind 2 follow-up can check that
                    // the account has not changed.
                    handler2.post(new TaskRunnable(walletView2, this.generation, this.key, apiCall, response, 2));
                } catch (Exception exc2) {
                    handler2.post(new ErrorHandlerTask(walletView2, this.generation, exc2, 1));
                }
                return;
            }
            case 2: {
                AccountScreen walletView3 = (AccountScreen) this.target;
                ApiCall apiCall2 = (ApiCall) this.first;
                ApiResponse apiResponse = (ApiResponse) this.second;
                View view = walletView3.scrollView;
                if (!walletView3.detached && this.generation == walletView3.requestGeneration) {
                    // While loading, a changed account key means the response belongs to another
                    // account, so it is discarded and the current route is reloaded.
                    if (walletView3.loadingInProgress && !this.key.equals(walletView3.sessionToken.accountKey())) {
                        walletView3.setBusy(false);
                        walletView3.navigateTo(walletView3.currentRoute);
                    } else {
                        walletView3.setBusy(false);
                        walletView3.clearStatus();
                        try {
                            try {
                                apiCall2.handle(apiResponse);
                                walletView3.stale = false;
                                // elapsedRealtime is monotonic, so a clock change cannot skew
                                // later staleness checks.
                                walletView3.lastLoadTime = SystemClock.elapsedRealtime();
                            } catch (Exception exc3) {
                                walletView3.stale = true;
                                walletView3.showStatus(exc3.getMessage());
                            }
                        } finally {
                            // Runs whether handle() succeeds or throws. PageAction is posted once,
                            // when route loading is flagged and the screen is not busy, and
                            // finishLoad always follows.
                            if (!walletView3.busy && walletView3.routeLoading) {
                                walletView3.routeLoading = false;
                                view.post(new PageAction(walletView3, 0));
                            }
                            walletView3.finishLoad();
                        }
                    }
                }
                return;
            }
            default: {
                StorefrontView storefrontView = (StorefrontView) this.target;
                ArrayList draws = (ArrayList) this.first;
                JSONObject response = (JSONObject) this.second;
                // Replies that arrive while the view is paused, or that belong to a superseded
                // request, are dropped.
                if (!storefrontView.paused && this.generation == storefrontView.drawsRequestId) {
                    storefrontView.loadingDraws = false;
                    // Results are cached per tab with a wall-clock timestamp.
                    storefrontView.drawsByTab.put(this.key, draws);
                    storefrontView.lastLoadByTab.put(this.key, Long.valueOf(System.currentTimeMillis()));
                    ResultsAdapter2 adapter = storefrontView.drawAdapter;
                    adapter.items = draws;
                    adapter.notifyDataSetChanged();
                    int selected = storefrontView.lastSelectedIndex;
                    // A saved selection is restored once and then reset to -1, so it is not
                    // applied again.
                    if (selected >= 0) {
                        storefrontView.drawGrid.setSelection(selected);
                        storefrontView.lastSelectedIndex = -1;
                    }
                    // An empty list shows a message; otherwise the empty string clears the status.
                    storefrontView.showDrawStatus(draws.isEmpty() ? "No draws available yet." : "", false);
                    // optJSONObject returns null when "banner" is absent or not an object, so
                    // bindPromo can receive null.
                    storefrontView.bindPromo(response.optJSONObject("banner"));
                    storefrontView.session.refresh();
                    storefrontView.scheduleHomeRefresh();
                }
                return;
            }
        }
    }

    /**
     * General constructor used to build kind 2 tasks and the storefront task.
     */
    public TaskRunnable(LinearLayout target, int generation, String key, Object first, Object second, int kind) {
        this.kind = kind;
        this.target = target;
        this.generation = generation;
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public TaskRunnable(AccountScreen walletView, ResultFetcher resultFetcher, int generation, String key, ApiCall apiCall) {
        this.kind = 1;
        this.target = walletView;
        this.first = resultFetcher;
        this.generation = generation;
        this.key = key;
        this.second = apiCall;
    }
}
