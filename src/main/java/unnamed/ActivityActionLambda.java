/*
 * Wraps a numbered action on an activity as a no-argument callable: invoking it runs one method on
 * the held activity and always returns the shared unit value.
 */
package unnamed;

public final class ActivityActionLambda extends Lambda implements ActionSupplier {
    public final int actionId;

    public final androidx.activity.a activity;

    public ActivityActionLambda(androidx.activity.a componentActivity, int actionId) {
        super(0);
        this.actionId = actionId;
        this.activity = componentActivity;
    }

    @Override
    public final Object invoke() {
        int actionID = this.actionId;
        UnitValue unit = UnitValue.INSTANCE;
        androidx.activity.a activity = this.activity;
        // Id 1 calls b(); id 0 and every other id call c(), so an unknown id behaves like 0.
        switch (actionID) {
            case 0:
                activity.c();
                return unit;
            case 1:
                activity.b();
                return unit;
            default:
                activity.c();
                return unit;
        }
    }
}
