/*
 * Runs one action, chosen by a numeric code, for an AccountScreen using a single string argument.
 * Codes 1 to 4 navigate the screen's session, 5 restores a saved scroll offset, 6 starts a timed
 * pair of API tasks, 0 posts a recharge retry, and any other code first asks for confirmation.
 */
package unnamed;

import android.os.SystemClock;

public final class ActionTask implements Runnable {

    public final int action;
    public final AccountScreen owner;
    public final String argument;

    public ActionTask(AccountScreen accountscreen, String argument, int action)
    {
        this.action = action;
        owner = accountscreen;
        this.argument = argument;
    }

    @Override
    public final void run()
    {
        switch(action)
        {
        case 0:
            owner.submitForm("POST", Strings.join("/api/v1/recharges/", argument, "/retry"), AccountScreen.jsonOf("confirmNoDebit", Boolean.TRUE), new ScreenActionHandler(owner, 4));
            return;

        case 1:
            owner.session.navigateTo("/issues/".concat(argument));
            return;

        case 2:
            owner.session.navigateTo((new StringBuilder("/legal/")).append(argument).toString());
            return;

        case 3:
            owner.session.navigateTo(argument);
            return;

        case 4:
            owner.session.navigateTo(argument);
            return;

        case 5:
            // A key with no saved offset scrolls to the top, position 0.
            owner.scrollView.scrollTo(0, ((Integer)owner.scrollPositions.getOrDefault(argument, Integer.valueOf(0))).intValue());
            return;

        case 6:
            // The deadline is 31000 ms ahead on the elapsed-realtime clock; for example, now at
            // 5000 gives 36000.
            owner.rechargeDeadline = SystemClock.elapsedRealtime() + 31000L;
            owner.fetchAsync(new ApiTask(owner, argument, 11), new ApiTask(owner, argument, 12));
            return;

        default:
            // Confirming runs code 0 with the same argument, so the retry request is sent only
            // after the user agrees.
            owner.confirmDialog("Was your bank debited?", "Only continue if no money left your bank. The previous order will still be checked. If money was debited, cancel and contact support.", new ActionTask(owner, argument, 0));
            return;
        }
    }
}
