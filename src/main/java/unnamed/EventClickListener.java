/*
 * Handles a dialog click by confirming an entry for the captured event, account key and position,
 * but only if nothing changed since the dialog opened. It checks that the screen still holds the
 * same event object, that the account key and the cookie user still match, and that the event is
 * open now. If any check fails, it shows a refresh message.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.SystemClock;

public final class EventClickListener implements DialogInterface.OnClickListener {

    public final ClickOwner screen;
    public final NativeDrawDetail session;
    public final String accountKey;
    public final int position;

    public EventClickListener(ClickOwner clickowner, NativeDrawDetail nativedrawdetail, String accountKey, int position)
    {
        screen = clickowner;
        session = nativedrawdetail;
        this.accountKey = accountKey;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        ClickOwner clickowner = screen;
        NativeDrawDetail nativedrawdetail = session;
        // This is an identity comparison, so a reloaded event object fails it even when its
        // content is the same.
        if(clickowner.event == nativedrawdetail && accountKey.equals(clickowner.getUserNo()))
        {
            String currentUserNo = clickowner.currentUserNo;
            if(currentUserNo.equals(Accounts.userNoFromCookies(CatalogueCache.getSiteCookies())) && clickowner.event.isOpenAt(SystemClock.elapsedRealtime()))
            {
                clickowner.confirmPendingEntry(new EntryIntent(nativedrawdetail.terms.issueNo, nativedrawdetail.termsFingerprint, accountKey, position));
                return;
            }
        }
        clickowner.showMessage("The event or account changed. Refresh and try again.");
    }
}
