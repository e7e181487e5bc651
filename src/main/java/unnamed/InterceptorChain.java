package unnamed;

import java.io.IOException;
import java.util.List;

/**
 * One step of the interceptor chain: request is what reaches this step; proceed passes a request
 * to the next step (the last step is the exchange itself). An IOException passes through proceed
 * unchanged, though proceed does not declare it.
 */
public final class InterceptorChain {
    public final Call call;
    public final List interceptors;
    public final int index;
    public final BuiltRequest request;
    public final boolean network;

    public InterceptorChain(Call call, List interceptors, int index, BuiltRequest request, boolean network) {
        this.call = call;
        this.interceptors = interceptors;
        this.index = index;
        this.request = request;
        this.network = network;
    }

    public HttpResponse proceed(BuiltRequest request) {
        try {
            if (index < interceptors.size()) {
                InterceptorChain next = new InterceptorChain(call, interceptors, index + 1, request, network);
                HttpResponse response = ((ResponseInterceptor) interceptors.get(index)).intercept(next);
                if (response == null) {
                    throw new NullPointerException("interceptor " + interceptors.get(index) + " returned null");
                }
                return response;
            }
            return network ? call.exchange(request) : call.followUps(request);
        } catch (IOException e) {
            throw Call.<RuntimeException>sneakyThrow(e);
        }
    }
}
