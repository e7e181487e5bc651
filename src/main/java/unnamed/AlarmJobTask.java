/*
 * A runnable chosen by kind. Kind 0 only reads a static field of the alarm-scheduler receiver, and
 * every other kind does nothing.
 */
package unnamed;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

public final class AlarmJobTask implements Runnable {
    public final int kind;

    public AlarmJobTask(int kind) {
        this.kind = kind;
    }

    /**
     * The owner is not stored. This constructor always yields kind 2, which run treats as a no-op.
     */
    public AlarmJobTask(TypefaceCallback owner) {
        this.kind = 2;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Only reads the receiver's static field; the value is not used
                int receiverValue = AlarmManagerSchedulerBroadcastReceiver.a;
                return;
            default:
                return;
        }
    }

    private void scheduleAlarm() {
    }

    private void cancelAlarm() {
    }
}
