/*
 * Submits an entry and reports its outcome by kind. Kind 0 calls pageStateHolder.submitEntry and
 * posts either the result as a DispatchTask of kind 9 or the exception as a new ResultDispatcher
 * of kind 1 to the owner's main handler. Kind 1 handles that failure: it clears the pending save
 * and, unless the owner was released, decides from the error whether to discard the saved entry,
 * then shows a message and refreshes the controls.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;

import org.json.JSONObject;

public final class ResultDispatcher implements Runnable {
  public final int kind;
  public final ClickOwner owner;
  public final EntryIntent request;
  public final Serializable payload;
  public final boolean retryable;

  public ResultDispatcher(
      ClickOwner clickOwner, EntryIntent entryRequest, Serializable serializable, boolean z, int i) {
    this.kind = i;
    this.owner = clickOwner;
    this.request = entryRequest;
    this.payload = serializable;
    this.retryable = z;
  }

  @Override
  public final void run() {
    EntryIntent entryRequest;
    JSONObject objFetchEntry;
    switch (this.kind) {
      case 0:
        entryRequest = this.request;
        String str = (String) this.payload;
        ClickOwner clickOwner = this.owner;
        Handler handler = clickOwner.mainHandler;
        try {
          objFetchEntry = clickOwner.pageStateHolder.submitEntry(entryRequest, str);
          handler.post(new DispatchTask(clickOwner, entryRequest, objFetchEntry, 9));
        } catch (Exception e) {
          handler.post(new ResultDispatcher(clickOwner, entryRequest, e, this.retryable, 1));
        }
        return;
      default:
        Exception exc = (Exception) this.payload;
        EntryIntent entryRequest2 = this.request;
        // The pending save is cleared even when the owner has been released.
        entryRequest2.hasPendingSave = false;
        ClickOwner clickOwner2 = this.owner;
        if (clickOwner2.released) {
          return;
        }
        if (exc instanceof ErrorCodeException) {
          ErrorCodeException errorCodeException = (ErrorCodeException) exc;
          int i = errorCodeException.code;
          String message = errorCodeException.getMessage();
          boolean zEquals;
          // Only a 409 whose message is exactly one of these five reasons is treated as final.
          if (i == 409) {
            Object[] reasons = {"Insufficient wallet balance", "Insufficient issue slots",
                "Issue is not open for participation", "Wallet is not available",
                "User account is not available for participation"};
            HashSet hashSet = new HashSet(5);
            for (int j = 0; j < 5; j++) {
              Object reason = reasons[j];
              Objects.requireNonNull(reason);
              if (!hashSet.add(reason)) {
                Checks.failWithValue(reason, "duplicate element: ");
                return;
              }
            }
            zEquals = Collections.unmodifiableSet(hashSet).contains(message);
          } else {
            zEquals = false;
          }
          // The saved entry is discarded when the request is not retryable and the code is below
          // 500 or exactly 503, or for a listed 409 reason; e.g. non-retryable 404 discards it,
          // non-retryable 502 keeps it, and a retryable 409 "Insufficient wallet balance" discards
          // it.
          if ((!this.retryable && (i < 500 || i == 503)) || zEquals) {
            entryRequest2.hasPendingLoad = false;
            clickOwner2.pendingEntry = null;
            CatalogueCache persistence = clickOwner2.persistence;
            // Deletion is attempted after clearing the pending load and pendingEntry, so those
            // stay cleared even if the file cannot be removed.
            try {
              Files.deleteIfExists((Path) persistence.holder);
            } catch (IOException unused) {
              // Removing the saved entry is best effort.
            }
          }
          // A 401 resets accountChecked, a balance shortfall refreshes the event first, and any
          // other code shows the server message as is.
          if (i == 401) {
            clickOwner2.accountChecked = false;
            clickOwner2.showMessage("Your sign-in expired. Refresh this event and sign in again.");
          } else if ("Insufficient wallet balance".equals(errorCodeException.getMessage())) {
            clickOwner2.refreshEvent(false, false);
            clickOwner2.showMessage("Your balance changed. Refresh, then add money to continue.");
          } else {
            clickOwner2.showMessage(errorCodeException.getMessage());
          }
        } else {
          // Any other exception keeps the saved entry and tells the user to check the entry again.
          clickOwner2.showMessage("We could not confirm your entry. Keep the same quantity and tap Check entry. You will not be charged twice.");
        }
        // Controls are refreshed on every path that reaches here, that is, whenever the owner is
        // not released.
        clickOwner2.updateControls();
        return;
    }
  }
}
