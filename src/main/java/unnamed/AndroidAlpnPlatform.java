/*
 * Negotiates ALPN for TLS sockets through Android's SSLSockets API. It checks whether a socket
 * supports it and reports availability from API level 29. It writes the offered protocol names
 * into the socket's SSL parameters and reads back the protocol the handshake settled on.
 */
package unnamed;

import android.net.ssl.SSLSockets;
import android.os.Build;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class AndroidAlpnPlatform implements AlpnPlatform {
  @Override // unnamed.AlpnPlatform
  public final boolean isSupportedSocket(SSLSocket sSLSocket) {
    return SSLSockets.isSupportedSocket(sSLSocket);
  }

  @Override // unnamed.AlpnPlatform
  public final String getSelectedProtocol(SSLSocket socket) {
    try {
      String applicationProtocol = socket.getApplicationProtocol();
      // A null and an empty negotiated protocol both mean nothing was agreed, so callers only ever
      // see null for that case.
      if (applicationProtocol != null && !applicationProtocol.equals("")) {
        return applicationProtocol;
      }
      return null;
    } catch (UnsupportedOperationException unused) {
      return null;
    }
  }

  @Override
  public final boolean isAlpnSupported() {
    PlatformInfo platform = PlatformInfo.INSTANCE;
    return Build.VERSION.SDK_INT >= 29;
  }

  @Override // unnamed.AlpnPlatform
  public final void setProtocols(SSLSocket socket, String str, List list) throws IOException {
    try {
      ApiHelper.enableSessionTickets(socket);
      SSLParameters parameters = socket.getSSLParameters();
      PlatformInfo platform = PlatformInfo.INSTANCE;
      List<String> protocolNames = EventLogger.protocolNames(list);
      // setApplicationProtocols takes an array, and the edited parameters only apply once written
      // back with setSSLParameters.
      parameters.setApplicationProtocols((String[]) protocolNames.toArray(new String[0]));
      socket.setSSLParameters(parameters);
    } catch (IllegalArgumentException e) {
      throw new IOException("Android internal error", e);
    }
  }
}
