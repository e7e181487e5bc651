package unnamed;

/** One call on a connected Play-services client: the client and the task source to complete. */
public interface ClientCall {
    void accept(Object client, Object completionSource);
}
