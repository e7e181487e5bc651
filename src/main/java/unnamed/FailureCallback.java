package unnamed;

/** Told when a Play-services client cannot connect. */
public interface FailureCallback {
    void onConnectionFailed(Object result);
}
