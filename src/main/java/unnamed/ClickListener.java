/*
 * Handles clicks for a ClickOwner, with behavior chosen by kind. Kind 0 drives the own-entries
 * area. It retries a failed load. Once an event exists and the account is loaded, it shows a
 * loading dialog and submits a ParticipationLoadTask built from the event's issue number, slot
 * count, the attempt count and an account key taken from site cookies. Any other kind asks the
 * owner to load participants with argument 1.
 */
package unnamed;

import android.view.View;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final ClickOwner owner;

    public ClickListener(ClickOwner lotteryEventView, int i) {
        this.kind = i;
        this.owner = lotteryEventView;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                ClickOwner owner = this.owner;
                // The retry branch compares the displayed text, so it depends on that exact string
                // being shown after a failure.
                if (owner.ownNumbersText.getText().toString().equals("Tap to retry")) {
                    owner.updateOwnNumbers();
                    return;
                } else if (owner.event != null) {
                    if (!owner.accountLoaded) {
                        owner.showMessage("Sign in to see your entries.");
                        return;
                    } else {
                        owner.sessionStore.getClass();
                        String accountKey = Accounts.keyOf(CatalogueCache.getSiteCookies());
                        String issueNo = owner.event.terms.issueNo;
                        String totalSlots = String.valueOf(owner.event.terms.totalSlots);
                        int attemptCount = owner.attemptCount;
                        owner.showLoadingDialog("Your entries", "Checking entries\u2026");
                        owner.submitTask(new ParticipationLoadTask(owner, issueNo, accountKey, totalSlots, attemptCount, 0));
                        return;
                    }
                } else {
                    return;
                }
            default:
                this.owner.loadParticipants(1);
                return;
        }
    }
}
