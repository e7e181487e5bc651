package unnamed;

/** The SettableResult a callable's result is written into (TaskRunnable2 kind 14). */
public class FutureState extends SettableResult {
    public FutureState() {
        super(null);
    }
}
