package unnamed;

/**
 * A ProxyListener that keeps every default hook.
 */
public final class NoOpListener extends ProxyListener {
}
