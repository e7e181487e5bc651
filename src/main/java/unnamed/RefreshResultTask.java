/*
 * Reports a failed storefront load back to its screen. Mode 0 handles a draws load and mode 1 an
 * account load. Both do nothing while the screen is paused or when requestId no longer matches the
 * screen's current id for that load, so stale results are dropped.
 */
package unnamed;

public final class RefreshResultTask implements Runnable {
  public final int mode;
  public final Exception error;
  public final String requestKey;
  public final StorefrontView screen;
  public final int requestId;

  /**
   * The two constructors differ only in parameter order, which selects the mode.
   */
  public RefreshResultTask(StorefrontView StorefrontView, int i, Exception exception, String str) {
    this.mode = 0;
    this.screen = StorefrontView;
    this.requestId = i;
    this.error = exception;
    this.requestKey = str;
  }

  public RefreshResultTask(StorefrontView StorefrontView, int i, String str, Exception exc) {
    this.mode = 1;
    this.screen = StorefrontView;
    this.requestId = i;
    this.requestKey = str;
    this.error = exc;
  }

  @Override
  public final void run() {
    int i = this.mode;
    Exception exc = this.error;
    String str = this.requestKey;
    int i2 = this.requestId;
    StorefrontView StorefrontView = this.screen;
    switch (i) {
      case 0:
        if (StorefrontView.paused || i2 != StorefrontView.drawsRequestId) {
          return;
        }
        StorefrontView.loadingDraws = false;
        // The cache note is added only when saved draws exist for the tab key.
        StorefrontView.showDrawStatus(ClientProvider.errorMessage(exc).concat(StorefrontView.drawsByTab.get(str) == null ? "" : " Showing saved draws."), true);
        StorefrontView.session.updateView();
        return;
      default:
        if (StorefrontView.paused || i2 != StorefrontView.accountRequestId) {
          return;
        }
        StorefrontView.session.getClass();
        // If the account key changed since the request, a fresh refresh runs instead of showing
        // this error.
        boolean equals = str.equals(Strings.orEmpty(Dispatcher.accountKey()));
        StorefrontView.loadingAccount = false;
        if (!equals) {
          StorefrontView.refreshAccount(false);
          return;
        }
        StorefrontView.accountError = "Couldn't refresh your account. ".concat(ClientProvider.errorMessage(exc));
        StorefrontView.accountViews.clear();
        StorefrontView.lastAccountLoad = System.currentTimeMillis();
        SharedHeaderView luckHeaderBar = StorefrontView.headerBar;
        StringBuilder sb2 = new StringBuilder();
        // When signed in, the first line of the current header title is kept, otherwise a
        // placeholder is used; the second line becomes Retry.
        sb2.append(StorefrontView.signedIn ? StorefrontView.headerTitle.getText().toString().split("\n", 2)[0] : "₹—");
        sb2.append("\nRetry");
        luckHeaderBar.setHeaderText(sb2.toString());
        if (StorefrontView.isAccountRoute()) {
          StorefrontView.showAccountPage();
          StorefrontView.swipeRefresh.stopRefreshing();
        }
        if (!StorefrontView.accountRefreshQueued) {
          return;
        }
        // A queued refresh flag is consumed, and a kind-12 ScreenTask is posted to the main
        // handler.
        StorefrontView.accountRefreshQueued = false;
        StorefrontView.mainHandler.post(new ScreenTask(StorefrontView, 12));
        return;
    }
  }
}
