package unnamed;

/**
 * Back-gesture progress events for the dispatcher: 0 started, 1 progressed. The dispatcher keeps
 * no gesture state (it acts on invoke or cancel only), so both just accept the event.
 */
public final class BackEventLambda implements ActionCallback {
    public final int kind;
    public final androidx.activity.a dispatcher;

    public BackEventLambda(int kind, androidx.activity.a dispatcher) {
        this.kind = kind;
        this.dispatcher = dispatcher;
    }

    @Override
    public Object apply(Object backEvent) {
        return UnitValue.INSTANCE;
    }
}
