// Stand-in for org.chromium.support_lib_boundary.WebMessagePortBoundaryInterface (AndroidX webkit
// boundary): a message port. The app only keeps it.
package org.chromium.support_lib_boundary;

public interface WebMessagePortBoundaryInterface {
}
