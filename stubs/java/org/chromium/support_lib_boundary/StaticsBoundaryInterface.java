// Stand-in for org.chromium.support_lib_boundary.StaticsBoundaryInterface (AndroidX webkit
// boundary): WebView-wide statics. The app only obtains it.
package org.chromium.support_lib_boundary;

public interface StaticsBoundaryInterface {
}
