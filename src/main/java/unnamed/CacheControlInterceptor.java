/*
 * Passes each request down the interceptor chain and returns the response unchanged when
 * PublicAssetCache accepts it for that URL. Otherwise it returns a rebuilt response whose
 * Cache-Control headers are all removed and replaced by a single "no-store" value. The header name
 * and value are validated before the replacement.
 */
package unnamed;

public final class CacheControlInterceptor implements ResponseInterceptor {
    public final PublicAssetCache cache;

    public CacheControlInterceptor(PublicAssetCache publicAssetCache) {
        this.cache = publicAssetCache;
    }

    @Override
    public final HttpResponse intercept(InterceptorChain interceptorChain) {
        BuiltRequest realChain = interceptorChain.request;
        HttpResponse chain = interceptorChain.proceed(realChain);
        if (this.cache.isCacheableResponse(((RequestUrl) realChain.url).text, chain)) {
            return chain;
        }
        // Responses the cache rejects are marked as not storable.
        RequestBuilder buildRequestFromRequest = chain.newBuilder();
        HeadersBuilder headers = buildRequestFromRequest.headers;
        Helpers.checkHeaderName("Cache-Control");
        Helpers.checkHeaderValue("no-store", "Cache-Control");
        headers.removeAll("Cache-Control");
        Helpers.addHeader(headers, "Cache-Control", "no-store");
        return buildRequestFromRequest.build();
    }
}
