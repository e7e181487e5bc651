package unnamed;

/** Receives a successful result. */
public interface SuccessReceiver {
    void receive(Object result);
}
