/*
 * Runs the wrapped action only when the owning account screen is not busy. Kind 0 also requires
 * that no saved screen state is held.
 */
package unnamed;

public final class GuardedRunnable implements Runnable {
    public final AccountScreen owner;
    public final Runnable action;
    public final int kind;

    public GuardedRunnable(AccountScreen accountScreen, Runnable runnable, int n) {
        this.kind = n;
        this.owner = accountScreen;
        this.action = runnable;
    }

    @Override
    public final void run() {
        int n = this.kind;
        Runnable runnable = this.action;
        AccountScreen accountScreen = this.owner;
        switch (n) {
            default: {
                if (!accountScreen.busy) {
                    runnable.run();
                }
                return;
            }
            case 0: 
        }
        // If either condition fails, the action is skipped silently and nothing is queued for
        // later.
        if (accountScreen.busy) return;
        if (accountScreen.savedScreenState != null) return;
        runnable.run();
    }
}
