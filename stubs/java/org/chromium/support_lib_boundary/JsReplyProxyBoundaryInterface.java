// Stand-in for org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface (AndroidX webkit
// boundary): the reply channel of a posted message.
package org.chromium.support_lib_boundary;

import java.util.concurrent.Callable;

public interface JsReplyProxyBoundaryInterface {
    /** Returns the object attached to this proxy, made by creationCallable on first use. */
    Object getOrCreatePeer(Callable<Object> creationCallable);
}
