package unnamed;

/**
 * A scheduled background task, as logged: its name.
 */
public final class LogRecord {
    public final String name;

    public LogRecord(String name) {
        this.name = name;
    }
}
