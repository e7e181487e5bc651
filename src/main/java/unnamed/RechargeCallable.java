/*
 * Performs one GET through the AccountScreen's session token, choosing the path by kind.
 */
package unnamed;

import java.io.IOException;
import java.util.concurrent.Callable;

public final class RechargeCallable implements Callable {
    public final int kind;
    public final AccountScreen client;

    public RechargeCallable(AccountScreen walletView, int i) {
        this.kind = i;
        this.client = walletView;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() throws IOException {
        int i = this.kind;
        AccountScreen walletView = this.client;
        switch (i) {
            case 0:
                return walletView.sessionToken.get("/api/v1/recharge-packages");
            // Only kind 1 requests /api/v1/recharges; kind 0 and every other kind request the
            // recharge packages.
            case 1:
                return walletView.sessionToken.get("/api/v1/recharges");
            default:
                return walletView.sessionToken.get("/api/v1/recharge-packages");
        }
    }
}
