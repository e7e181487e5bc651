/*
 * Concrete wrapper that hands its upstream straight to AbstractWrapper.
 */
package unnamed;

public final class DefaultWrapper extends AbstractWrapper {
    public DefaultWrapper(Upstream interceptor) {
        super(interceptor);
    }
}
