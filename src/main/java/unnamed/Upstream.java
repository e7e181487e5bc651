package unnamed;

/**
 * The interceptor a wrapper sits in front of.
 */
public interface Upstream extends ResponseInterceptor {
}
