/*
 * Base handler with an abstract dispatch method. By default, handle only null-checks
 * responseContext.
 */
package unnamed;

public abstract class RequestHandler {
    public static final EmptyHandlerList DEFAULT_FILTER = new EmptyHandlerList();

    public void handle(RequestContext requestContext, ResponseContext responseContext) {
        responseContext.getClass();
    }

    public abstract void dispatch(Connection connection);
}
