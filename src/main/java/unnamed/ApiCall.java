package unnamed;

/**
 * Main-thread handler for a response fetched by AccountScreen.fetchAsync. Anything it throws is
 * shown as the screen's status message.
 */
public interface ApiCall {
    void handle(ApiResponse response) throws Exception;
}
