package unnamed;

/** Told when a Task2 has finished, whatever the outcome. */
public interface CompletionListener {
    void onComplete(Task2 task);
}
