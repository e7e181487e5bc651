package unnamed;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/**
 * The client shared by callers that only change some settings (newBuilder), and the error text
 * shown for a failed request.
 */
public abstract class ClientProvider {
    public static final HttpClient shared = new HttpClient();

    public static String describeError(Throwable error) {
        return errorMessage(error);
    }

    /** An API error keeps its own message; network failures get a fixed text. */
    public static String errorMessage(Throwable error) {
        if (error instanceof ApiException || error instanceof ErrorCodeException) {
            return error.getMessage();
        }
        if (error instanceof SocketTimeoutException || error instanceof InterruptedIOException) {
            return "The request timed out. Please try again.";
        }
        if (error instanceof UnknownHostException || error instanceof ConnectException) {
            return "No connection. Check your network and try again.";
        }
        if (error instanceof SSLException) {
            return "A secure connection could not be made.";
        }
        String message = error == null ? null : error.getMessage();
        return message == null || message.isEmpty() ? "Something went wrong. Please try again." : message;
    }
}
