/*
 * Runs one of three account-screen actions chosen by mode, each keyed by the before-id that
 * AccountScreen.nextBeforeId derives from the stored response. Mode 0 starts a fetch through
 * fetchAsync, mode 1 opens the withdraw form, and any other mode first adds a "Mark all as read"
 * button and then fetches.
 */
package unnamed;

public final class ActionRunner2 implements Runnable {
    public final int mode;
    public final AccountScreen screen;
    public final ApiResponse response;

    public ActionRunner2(AccountScreen accountScreen, ApiResponse apiResponse, int i) {
        this.mode = i;
        this.screen = accountScreen;
        this.response = apiResponse;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ApiResponse apiResponse = this.response;
        AccountScreen accountScreen = this.screen;
        // Any mode other than 0 or 1 goes to the default branch, so mode 2 and mode 7, for
        // example, behave the same.
        switch (i) {
            case 0:
                String nextBeforeId = AccountScreen.nextBeforeId(apiResponse);
                ApiTask apiTask = new ApiTask(accountScreen, nextBeforeId, 2);
                ScreenActionHandler screenActionHandler = new ScreenActionHandler(accountScreen, 5);
                accountScreen.fetchAsync(apiTask, screenActionHandler);
                return;
            case 1:
                accountScreen.showWithdrawForm(AccountScreen.nextBeforeId(apiResponse), true);
                return;
            default:
                String nextBeforeId2 = AccountScreen.nextBeforeId(apiResponse);
                PageAction pageAction = new PageAction(accountScreen, 10);
                // The button is added right away, before the fetch is handed to fetchAsync with
                // handler code 10.
                accountScreen.addButton(accountScreen.contentLayout, "Mark all as read", pageAction);
                ApiTask apiTask2 = new ApiTask(accountScreen, nextBeforeId2, 4);
                ScreenActionHandler screenActionHandler2 = new ScreenActionHandler(accountScreen, 10);
                accountScreen.fetchAsync(apiTask2, screenActionHandler2);
                return;
        }
    }
}
