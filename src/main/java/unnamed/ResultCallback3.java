package unnamed;

/** Told of a successful result. */
public interface ResultCallback3 {
    void onSuccess(Object result);
}
