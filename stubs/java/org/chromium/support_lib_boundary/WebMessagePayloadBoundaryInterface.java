// Stand-in for org.chromium.support_lib_boundary.WebMessagePayloadBoundaryInterface (AndroidX
// webkit boundary): type 0 is a string, type 1 an array buffer.
package org.chromium.support_lib_boundary;

public interface WebMessagePayloadBoundaryInterface {
    int getType();

    String getAsString();

    byte[] getAsArrayBuffer();
}
