/*
 * Static one-line wrappers that each make a single platform call. Two set or clear the app's
 * notification delegate, one turns on TLS session tickets for a socket, one creates an empty
 * WindowInsets.Builder, and one sets a search field's input-method mode.
 */
package unnamed;

import android.app.NotificationManager;
import android.net.ssl.SSLSockets;
import android.view.WindowInsets;

import androidx.appcompat.widget.SearchView;

import javax.net.ssl.SSLSocket;

public abstract class ApiHelper {
    public static void clearNotificationDelegate(NotificationManager manager) { manager.setNotificationDelegate(null); }

    public static WindowInsets.Builder newWindowInsetsBuilder() { return new WindowInsets.Builder(); }

    public static void enableSessionTickets(SSLSocket sock) { SSLSockets.setUseSessionTickets(sock, true); }

    public static void setInputMethodNeeded(SearchView.SearchAutoComplete view) { view.setInputMethodMode(1); }

    public static void allowGmsNotifications(NotificationManager manager) { manager.setNotificationDelegate("com.google.android.gms"); }
}
