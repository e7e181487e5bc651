package unnamed;

/** No request has started. */
public final class IdleState extends RequestState {
    public static final IdleState INSTANCE = new IdleState();

    private IdleState() {
        super(0L);
    }
}
