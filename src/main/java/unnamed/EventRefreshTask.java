/*
 * Runs one of four failure handlers on a ClickOwner, chosen by taskType. Each handler acts only if
 * requestId still equals the owner's attemptCount, so a result from an older attempt is dropped.
 * Types 0 and 1 also require the owner not to be released; they then clear the pending check
 * state, finish the stage, show a message and refresh the controls. Type 2 and any higher type
 * show an error dialog, but only while the owner is visible.
 */
package unnamed;

import android.view.View;

public final class EventRefreshTask implements Runnable {
    public final int taskType;
    public final ClickOwner event;
    public final int requestId;

    public EventRefreshTask(ClickOwner event, int requestId, int taskType) {
        this.taskType = taskType;
        this.event = event;
        this.requestId = requestId;
    }

    @Override
    public final void run() {
        switch (taskType) {

            case 0:
                ClickOwner scene = event;
                // Event update failed: the event details are dropped entirely, with eventReady set
                // to false and the details reset, before the stage finishes.
                if (!scene.released && requestId == scene.attemptCount) {
                    scene.flushTrackingEvent(false);
                    scene.eventChecking = false;
                    scene.reuseEntry = false;
                    scene.pendingSignIn = null;
                    scene.eventReady = false;
                    scene.resetDetails();
                    scene.stage.finish();
                    scene.showMessage("We could not update this event. Check your connection and tap Refresh event.");
                    scene.updateControls();
                }
                break;

            case 1:
                scene = event;
                if (!scene.released && requestId == scene.attemptCount) {
                    scene.flushTrackingEvent(false);
                    scene.eventChecking = false;
                    scene.reuseEntry = false;
                    scene.pendingSignIn = null;
                    scene.accountChecked = false;
                    // Account check failed: event details already loaded stay on screen and only
                    // the scroll position is restored. The details are reset only if the event
                    // never became ready.
                    if (!scene.eventReady) {
                        scene.resetDetails();
                    } else {
                        scene.restoreScrollPosition();
                    }
                    scene.stage.finish();
                    scene.showMessage("We could not check your account. Tap Refresh event to try again.");
                    scene.updateControls();
                }
                break;

            case 2:
                scene = event;
                // These branches check visibility instead of released, so a hidden owner shows no
                // dialog.
                if (requestId == scene.attemptCount && scene.getVisibility() == View.VISIBLE) {
                    scene.showLoadingDialog("Participants", "We could not load participants. Please try again.");
                }
                break;
            default:
                scene = event;
                if (requestId == scene.attemptCount && scene.getVisibility() == View.VISIBLE) {
                    scene.showLoadingDialog("Your entries", "We could not load your entries. Refresh your account and try again.");
                }
                break;
        }
    }
}
