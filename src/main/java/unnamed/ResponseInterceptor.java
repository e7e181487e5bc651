package unnamed;

/**
 * Sees each request on its way out and may change it or its response.
 */
public interface ResponseInterceptor {
    HttpResponse intercept(InterceptorChain chain);
}
