package unnamed;

/** Listens for the result of a Play-services credential task. */
public interface CredentialTaskListener {
    void onTaskResult(Object result);
}
