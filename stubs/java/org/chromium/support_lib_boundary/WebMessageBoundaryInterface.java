// Stand-in for org.chromium.support_lib_boundary.WebMessageBoundaryInterface (AndroidX webkit
// boundary): one message with its ports.
package org.chromium.support_lib_boundary;

import java.lang.reflect.InvocationHandler;

public interface WebMessageBoundaryInterface {
    String getData();

    InvocationHandler[] getPorts();

    /** Handle of a WebMessagePayloadBoundaryInterface. */
    InvocationHandler getMessagePayload();
}
