package unnamed;

/** Network state at the time of an event; NetworkConnectionInfo is the one kind. */
public abstract class NetworkInfo {
}
