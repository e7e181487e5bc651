/*
 * Fetches JSON for a page and key through the host's pageKey and posts the outcome as a new task
 * to the host's mainHandler. Mode 0 fetches an item and posts a ResponseTask, or a ViewUpdateTask
 * if the fetch throws; any other mode fetches details and posts a DialogTask, or an
 * EventRefreshTask if the fetch throws.
 */
package unnamed;

import android.os.Handler;

import org.json.JSONObject;

public final class JsonFetchTask implements Runnable {

    public final int mode;
    public final ClickOwner host;
    public final String key;
    public final int pageIndex;
    public final int requestCode;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String key = this.key;
                int pageIndex = this.pageIndex;
                int requestCode = this.requestCode;
                ClickOwner host = this.host;
                Handler mainHandler = host.mainHandler;
                try {
                    JSONObject object = host.pageKey.fetchItem(pageIndex, key);
                    mainHandler.post(new ResponseTask(host, requestCode, key, object, pageIndex));
                } catch (Exception e) {
                    // Any exception from the fetch, not only I/O, leads here, so the host receives
                    // a task on its handler whether the fetch worked or not.
                    mainHandler.post(new ViewUpdateTask(host, requestCode, key, 1));
                }
                return;
            // Every mode other than 0 takes this branch.
            default:
                String key3 = this.key;
                int pageIndex3 = this.pageIndex;
                int requestCode3 = this.requestCode;
                ClickOwner host3 = this.host;
                Handler mainHandler3 = host3.mainHandler;
                try {
                    JSONObject object3 = host3.pageKey.fetchDetails(pageIndex3, key3);
                    mainHandler3.post(new DialogTask(host3, requestCode3, object3, pageIndex3));
                } catch (Exception e) {
                    mainHandler3.post(new EventRefreshTask(host3, requestCode3, 2));
                }
        }
    }

    public JsonFetchTask(ClickOwner host, String key, int pageIndex, int requestCode, int mode) {
        this.mode = mode;
        this.host = host;
        this.key = key;
        this.pageIndex = pageIndex;
        this.requestCode = requestCode;
    }
}
