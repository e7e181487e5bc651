package unnamed;

/** Receives the result of a Play-services credential task. */
public interface ResultHandler {
    void complete(Object result);
}
