package unnamed;

import java.io.IOException;

/** Sends one upload request and returns its response. */
public interface RequestSender2 {
    UploadResult send(nd0 request) throws IOException;
}
