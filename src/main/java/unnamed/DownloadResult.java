/*
 * Wraps a download body stream so that closing it also releases the HTTP response and detaches the
 * download from the updater.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DownloadResult extends FilterInputStream {
    public final UpdateChecker updater;
    public final HttpResponse response;

    public DownloadResult(UpdateChecker updater, InputStream stream, HttpResponse response) {
        super(stream);
        this.updater = updater;
        this.response = response;
    }

    @Override
    public final void close() throws IOException {
        try {
            super.close();
        } finally {
            response.close();
            this.updater.call = null;
        }
    }
}
