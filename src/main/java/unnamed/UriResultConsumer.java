package unnamed;

import android.net.Uri;

import java.util.function.Consumer;

/**
 * Handles the file picked for an attachment request on an AccountScreen. It starts an upload only
 * while the screen is attached and the request is still current.
 */
public final class UriResultConsumer implements Consumer {
    public final AccountScreen owner;
    public final int requestCode;
    public final String fileName;
    public final String mimeType;

    public UriResultConsumer(int requestCode, AccountScreen owner, String fileName, String mimeType) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public final void accept(Object obj) {
        Uri uri = (Uri) obj;
        AccountScreen screen = this.owner;
        if (!screen.detached) {
            int i = screen.requestGeneration;
            // Results from an older request are ignored.
            if (requestCode == i) {
                // A cancelled pick arrives as null and is reported instead of uploaded. Otherwise
                // the upload task runs through fetchAsync with a result handler.
                if (uri == null) {
                    screen.showStatus("No file selected.");
                } else {
                    screen.fetchAsync(new AttachmentUploadTask(screen, uri, fileName, mimeType, 1), new ScreenActionHandler(screen, 17));
                }
            }
        }
    }
}
