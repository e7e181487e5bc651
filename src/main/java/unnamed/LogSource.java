package unnamed;

/**
 * A queue of background tasks, as logged: its name.
 */
public final class LogSource {
    public final String name;

    public LogSource(String name) {
        this.name = name;
    }
}
