package unnamed;

/** The task side of a CompletionSource, as handed to whoever waits for the result. */
public class PendingTask extends Task2 {
}
