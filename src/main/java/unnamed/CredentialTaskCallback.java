package unnamed;

/** Receives the result of a Play-services credential task. */
public interface CredentialTaskCallback {
    void onTaskResult(Object result);
}
