/*
 * Applies a finished network result to a screen, in one of two modes chosen by the constructor.
 * Mode 0 takes an ApiResponse for an AccountScreen's wallet and updates the stored account, wallet
 * text and header button. Mode 1 takes a JSON page of related prizes for a ClickOwner, fills its
 * grid and sets the empty label and load-more button. Both modes first compare the generation and
 * key captured at request time with the screen's current values and drop any result that no longer
 * matches.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Mode 0 applies a wallet response, mode 1 a page of related prizes.
public final class ResponseTask implements Runnable {

    public final int mode;
    /**
     * AccountScreen in mode 0 and ClickOwner in mode 1, both held as a LinearLayout.
     */
    public final LinearLayout host;
    /**
     * Request counter captured at request time and compared with requestGeneration or
     * relatedVersion.
     */
    public final int generation;
    /**
     * In mode 0, the route request count captured at request time; in mode 1, the page number
     * loaded, where page 1 replaces the grid.
     */
    public final int page;
    /**
     * The account key in mode 0, the task number of the shown event in mode 1.
     */
    public final String expectedKey;
    public final Object response;

    public ResponseTask(AccountScreen accountscreen, int generation, int page, String expectedKey, ApiResponse apiresponse)
    {
        mode = 0;
        host = accountscreen;
        this.generation = generation;
        this.page = page;
        this.expectedKey = expectedKey;
        response = apiresponse;
    }

    @Override
    public final void run()
    {
        switch(mode)
        {
        case 0:
            AccountScreen accountscreen = (AccountScreen)host;
            ApiResponse apiresponse = (ApiResponse)response;
            ApiClient appstate = accountscreen.sessionToken;
            SharedHeaderView sharedheaderview = accountscreen.headerBar;
            // A result is dropped if the screen was released, is not VISIBLE, or a newer
            // request has started since this one.
            if(accountscreen.detached || accountscreen.getVisibility() != View.VISIBLE || generation != accountscreen.requestGeneration || page != accountscreen.routeRequestCount)
            {
                break;
            }
            // If the account changed during the request, the cached wallet is cleared, and the
            // button shows a dash placeholder while any key is set, or Sign in otherwise.
            if(!expectedKey.equals(appstate.accountKey()))
            {
                accountscreen.lastWalletKey = "";
                accountscreen.lastWalletText = "";
                accountscreen.userAccount = null;
                sharedheaderview.setButtonText(!appstate.accountKey().isEmpty() ? "\u2014\nWallet" : "Sign in");
                break;
            }
            // A 401 status marks the session expired, so the header asks the user to sign in.
            if(apiresponse.statusCode == 401)
            {
                accountscreen.lastWalletKey = "";
                accountscreen.lastWalletText = "";
                accountscreen.userAccount = null;
                accountscreen.sessionExpired = true;
                sharedheaderview.setButtonText("Sign in");
                break;
            }
            JSONObject data = apiresponse.getData();
            JSONObject wallet = data.optJSONObject("wallet");
            // Any failure, a userNo that is not exactly eight digits, or a missing wallet leaves
            // the previous wallet state untouched.
            if(!apiresponse.isSuccessful() || !data.optString("userNo").matches("[0-9]{8}") || wallet == null)
            {
                break;
            }
            accountscreen.userAccount = data;
            accountscreen.sessionExpired = false;
            accountscreen.lastWalletKey = expectedKey;
            accountscreen.lastWalletText = MoneyFormat.format(wallet.optString("balancePaisa")).concat("\nWallet");
            // lastRefreshTime uses the elapsed-realtime clock, so it should only be compared with
            // other elapsedRealtime values.
            accountscreen.lastRefreshTime = SystemClock.elapsedRealtime();
            sharedheaderview.setButtonText(accountscreen.lastWalletText);
            break;

        default:
            ClickOwner clickowner = (ClickOwner)host;
            JSONObject result = (JSONObject)response;
            HashSet hashset = clickowner.relatedPrizeIds;
            Button button = clickowner.loadMoreButton;
            ViewGroup viewgroup = clickowner.relatedGrid;
            if(clickowner.released || generation != clickowner.relatedVersion)
            {
                break;
            }
            NativeDrawDetail nativedrawdetail = clickowner.event;
            if(nativedrawdetail == null || !expectedKey.equals(nativedrawdetail.terms.taskNo))
            {
                break;
            }
            // Loading is cleared only after the staleness checks, so a dropped result leaves the
            // flag set.
            clickowner.relatedLoading = false;
            JSONArray jsonarray = result.optJSONArray("data");
            // Page 1 rebuilds the grid and forgets the seen ids; later pages append, dropping only
            // a lone empty-state label left by an earlier page.
            if(page == 1)
            {
                ShimmerDrawable.removeShimmerTree(viewgroup);
                viewgroup.removeAllViews();
                hashset.clear();
            } else
            if(viewgroup.getChildCount() == 1 && "native-related-prizes-empty".equals(viewgroup.getChildAt(0).getTag()))
            {
                viewgroup.removeAllViews();
            }
            if(jsonarray != null)
            {
                for(int l = 0; l < jsonarray.length(); l++)
                {
                    JSONObject item = jsonarray.optJSONObject(l);
                    // Items whose taskNo is not TASK- followed by exactly eight digits are
                    // skipped.
                    if(item != null && item.optString("taskNo").matches("TASK-[0-9]{8}"))
                    {
                        try
                        {
                            // A copy of the item, with taskNo also stored as task_no, is parsed; a
                            // JSONException or NumberFormatException skips only this item.
                            EntryInfo entryinfo = new EntryInfo(new JSONObject(item.toString()).put("task_no", item.optString("taskNo")));
                            // The current task is excluded, and the seen-id set drops duplicates
                            // across pages; for example, TASK-00000001 on pages 1 and 2 is added
                            // once.
                            if(!entryinfo.taskNo.equals(expectedKey) && hashset.add(entryinfo.taskNo))
                            {
                                String path = "/tasks/" + entryinfo.taskNo;
                                // Each card gets a code 11 DispatchTask carrying the current task
                                // number and the target path.
                                clickowner.addRelatedPrize(clickowner.appState.buildPrizeCard(entryinfo, new DispatchTask(clickowner, expectedKey, path, 11)));
                            }
                        }
                        catch(JSONException | NumberFormatException ignored) { }
                    }
                }

            }
            // A grid still empty after filling gets a label that spans both columns with weight 1
            // and width 0, tagged so a later page can remove it.
            if(viewgroup.getChildCount() == 0)
            {
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.columnSpec = GridLayout.spec(0, 2, 1.0F);
                params.width = 0;
                View emptyView = ViewUtils.createLabel(clickowner.activity, "No other prizes available right now.", 14, false);
                emptyView.setTag("native-related-prizes-empty");
                viewgroup.addView(emptyView, params);
            }
            // The page is recorded only after the result is applied, so relatedPage always names
            // the last page shown.
            clickowner.relatedPage = page;
            clickowner.relatedSection.setVisibility(View.VISIBLE);
            button.setText("Load more prizes");
            button.setEnabled(true);
            int visibility;
            // A missing pagination object or hasMore flag hides the button.
            if(result.optJSONObject("pagination") != null && result.optJSONObject("pagination").optBoolean("hasMore"))
            {
                // 0 is View.VISIBLE.
                visibility = 0;
            } else
            {
                // 8 is View.GONE, which also frees the button's layout space.
                visibility = 8;
            }
            button.setVisibility(visibility);
            break;
        }
    }

    public ResponseTask(ClickOwner clickowner, int generation, String expectedKey, JSONObject jsonobject, int page)
    {
        mode = 1;
        host = clickowner;
        this.generation = generation;
        this.expectedKey = expectedKey;
        response = jsonobject;
        this.page = page;
    }
}
