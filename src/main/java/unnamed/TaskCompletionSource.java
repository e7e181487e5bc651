package unnamed;

/** The CompletionSource under the name the messaging code uses. */
public class TaskCompletionSource extends CompletionSource {
}
