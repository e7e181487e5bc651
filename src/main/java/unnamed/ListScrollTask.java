/*
 * Runnable with two jobs chosen by mode. Mode 0 restores a saved scroll position in the owning
 * MenuPageView's result list, but only while the view still shows the tab, user and request count
 * the anchor was taken for. Any other mode fetches all pages for the request through the view. It
 * then posts either the result or the caught exception back through the view's handler as a
 * follow-up task.
 */
package unnamed;

import android.os.Handler;
import android.widget.ListView;

import org.json.JSONObject;

public final class ListScrollTask implements Runnable {
    public final MenuPageView owner;
    public final ListRequest request;
    public final ScrollAnchor position;
    public final int mode;

    public ListScrollTask(MenuPageView owner, ListRequest request, ScrollAnchor position, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.request = request;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MenuPageView menuPageView = owner;
                MenuListAdapter menuListAdapter = menuPageView.resultsAdapter;
                // Each check drops the restore once the view has moved on: it is detached, shows a
                // different tab or user, or has a newer scroll request whose count no longer
                // matches.
                if (menuPageView.detached) return;
                if (!menuPageView.currentTab.equals(request.tab)) return;
                if (!menuPageView.currentUserId.equals(request.userId)) return;
                if (menuPageView.scrollRequestCount != position.requestCount) return;

                // Starts from the saved index clamped to the last item, then prefers the item
                // whose "id" matches the saved itemId. With 10 items and a saved index of 15 the
                // start is min(15, 9) = 9, but if item 3 carries the saved id the result is 3. An
                // empty list gives max(0, -1) = 0, the loop never runs, and 0 is used.
                int anchorIndex = Math.min(position.index, Math.max(0, menuListAdapter.items.size() - 1));
                for (int i = 0; i < menuListAdapter.items.size(); ++i) {
                    if (((String) position.itemId).equals(((JSONObject) menuListAdapter.items.get(i)).optString("id"))) {
                        anchorIndex = i;
                        break;
                    }
                }

                ListView resultList = menuPageView.resultList;
                resultList.setSelectionFromTop(anchorIndex, position.offset - resultList.getPaddingTop());

                // The chosen index is remembered per tab: "all" has its own field, and every other
                // tab shares myTabScrollPosition.
                if ("all".equals(menuPageView.currentTab)) {
                    menuPageView.allTabScrollPosition = anchorIndex;
                    break;
                }

                menuPageView.myTabScrollPosition = anchorIndex;
                break;
            }
            default: {
                ListRequest pageRequest = request;
                ScrollAnchor anchor = position;
                MenuPageView view = owner;
                Handler handler = view.handler;
                try {
                    // Any Exception from the fetch is caught and posted as a DispatchTask, so no
                    // Exception leaves run.
                    ListResult result = view.fetchAllPages(pageRequest, anchor);
                    handler.post(new DeferredTask(view, pageRequest, anchor, result, 6));
                    break;
                } catch (Exception exception) {
                    handler.post(new DispatchTask(view, pageRequest, exception, 14));
                    break;
                }
            }
        }
    }
}
