package unnamed;

/** Told when a Play-services client cannot connect. */
public interface ConnectionFailureListener {
    void onConnectionFailed(Object result);
}
