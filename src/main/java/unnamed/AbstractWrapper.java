package unnamed;

/**
 * An interceptor that passes each call to the upstream interceptor it wraps.
 */
public abstract class AbstractWrapper implements ResponseInterceptor {
    public final Upstream upstream;

    public AbstractWrapper(Upstream upstream) {
        this.upstream = upstream;
    }

    @Override
    public HttpResponse intercept(InterceptorChain chain) {
        return upstream.intercept(chain);
    }
}
