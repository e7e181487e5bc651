/*
 * Job callback that, when handleFailure runs, passes the target's completion on to the child link
 * after its own. It registers a wait there if tryWaitForChild accepts it. If no wait is
 * registered, it seals the target's children with a code-2 failure and looks once more. If that
 * also fails, it finalizes the target with its payload and passes the result to afterCompletion.
 */
package unnamed;

public final class FallbackCallback extends JobSupport {
    public final RequestQueue request;
    public final RequestTarget target;
    public final ChildLink response;
    public final Object payload;

    public FallbackCallback(RequestQueue queue, RequestTarget target, ChildLink response, Object payload) {
        this.request = queue;
        this.target = target;
        this.response = response;
        this.payload = payload;
    }

    @Override
    public final boolean canComplete() {
        return false;
    }

    @Override
    public final void handleFailure(Throwable th) {
        // Wait on the next child if there is one; otherwise seal the list, retry once, then finish.
        ChildLink link = this.response;
        ChildLink nextLink = RequestQueue.nextLink(link);
        if (nextLink != null) {
            RequestQueue requestQueue = this.request;
            RequestTarget requestTarget = this.target;
            Object obj = this.payload;
            if (requestQueue.tryWaitForChild(requestTarget, nextLink, obj)) {
                return;
            }
        }
        RequestTarget requestTarget2 = this.target;
        requestTarget2.children.seal(new CodedFailure(2), 2);
        // This second lookup runs after the seal, so a child linked between the first lookup and
        // the seal is still waited on.
        ChildLink nextLink2 = RequestQueue.nextLink(link);
        if (nextLink2 != null) {
            RequestQueue requestQueue2 = this.request;
            Object obj2 = this.payload;
            if (requestQueue2.tryWaitForChild(requestTarget2, nextLink2, obj2)) {
                return;
            }
        }
        RequestQueue requestQueue3 = this.request;
        requestQueue3.afterCompletion(requestQueue3.finalizeState(requestTarget2, this.payload));
    }
}
